#!/usr/bin/env bash
# Installs and starts Firebird 3 when missing, creates the user and the database of
# src/main/resources/webtasks.properties, and applies src/main/resources/webtasks.sql.
set -eu
cd "$(dirname "$0")/.."
DB=/var/lib/firebird/3.0/data/webtasks.fdb
USER_DB=WEBTASKS
PASS_DB=webtasks

if ! command -v isql-fb >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server >/dev/null
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; then
    service firebird3.0 start >/dev/null
    for i in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break; sleep 1; done
fi

if [ ! -f "$DB" ]; then
    . /etc/firebird/3.0/SYSDBA.password
    boot=/var/lib/firebird/3.0/data/boot.fdb
    isql-fb -q <<SQL
create database 'localhost:$boot' user 'SYSDBA' password '$ISC_PASSWORD';
create or alter user $USER_DB password '$PASS_DB';
grant create database to user $USER_DB;
commit;
drop database;
SQL
    isql-fb -q <<SQL
create database 'localhost:$DB' user '$USER_DB' password '$PASS_DB' default character set UTF8;
SQL
fi

if [ -f src/main/resources/webtasks.sql ]; then
    isql-fb -q -user "$USER_DB" -password "$PASS_DB" -i src/main/resources/webtasks.sql "localhost:$DB"
fi
