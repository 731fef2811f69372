#!/usr/bin/env bash
# Starts the program (mvn jetty:run) with the database and the stubs it needs on this machine.
set -eu
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
bash scripts/start-stubs.sh
trap '[ -f target/stubs.pid ] && kill $(cat target/stubs.pid); true' EXIT
# The mailbox reader connects by IMAPS to GreenMail, whose certificate this trust store holds.
mvn -Djavax.net.ssl.trustStore=stubs/greenmail-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit jetty:run "$@"
