#!/usr/bin/env bash
# Builds the program and passes its tests on a clean checkout: the database, then the stubs,
# then mvn verify.
set -eu
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
bash scripts/start-stubs.sh
trap '[ -f target/stubs.pid ] && kill $(cat target/stubs.pid); true' EXIT
mvn -q verify
