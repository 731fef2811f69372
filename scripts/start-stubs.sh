#!/usr/bin/env bash
# Starts the replacements of the outside systems (stubs/) in the background and waits until they
# answer. Their process id is written to target/stubs.pid.
set -eu
cd "$(dirname "$0")/.."
mkdir -p target
rm -f target/stubs.pid
if (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; then
    echo "Stubs already running"
    exit 0
fi
mvn -q -f stubs/pom.xml compile
nohup mvn -q -f stubs/pom.xml exec:java > target/stubs.log 2>&1 &
echo $! > target/stubs.pid
for i in $(seq 1 60); do
    grep -q "Stubs started" target/stubs.log 2>/dev/null && exit 0
    sleep 1
done
cat target/stubs.log
exit 1
