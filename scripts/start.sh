#!/usr/bin/env bash
# Starts the program (mvn jetty:run) with the database and the stubs it needs on this machine.
set -eu
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
bash scripts/start-stubs.sh
trap '[ -f target/stubs.pid ] && kill $(cat target/stubs.pid); true' EXIT
mvn jetty:run "$@"
