#!/usr/bin/env bash
# Starts the program (mvn jetty:run) with the database and the stubs it needs on this machine.
set -eu
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
bash scripts/start-stubs.sh
trap '[ -f target/stubs.pid ] && kill $(cat target/stubs.pid); true' EXIT
# The mailbox reader connects by IMAPS to GreenMail. jetty:run runs the program in Maven's own JVM,
# so its trust store is the JDK's, for Maven's downloads, with GreenMail's certificate added.
cp "$(java -XshowSettings:properties -version 2>&1 | awk '/java.home =/ {print $3}')/lib/security/cacerts" target/truststore
chmod u+w target/truststore
keytool -importkeystore -noprompt -srckeystore stubs/greenmail-truststore.p12 -srcstorepass changeit \
    -destkeystore target/truststore -deststorepass changeit >/dev/null 2>&1
mvn -Djavax.net.ssl.trustStore=target/truststore -Djavax.net.ssl.trustStorePassword=changeit jetty:run "$@"
