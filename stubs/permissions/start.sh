#!/bin/sh
# Starts the permission center stand-in (stubs/java/stubs/permissions/PermissionServer.java: the permissions each
# account gave or refused, in memory) on 127.0.0.1. Needs a built tree (mvn -o -q compile).
# Usage: stubs/permissions/start.sh [port] (default 8096). Service base URI: http://127.0.0.1:PORT/permissions/
# (the "PermissionCenter" baseURI of the mobile context; the mail server stand-in reads it from the system property
# permission.server.url).
cd "$(dirname "$0")/../.." || exit 1
CP=app/target/classes
for jar in $(find "${HOME}/.m2/repository/com/fasterxml/jackson/core" -name 'jackson-*-2.12*.jar' ! -name '*sources*'); do
  CP="$CP:$jar"
done
exec java -cp "$CP" stubs.permissions.PermissionServer "${1:-8096}"
