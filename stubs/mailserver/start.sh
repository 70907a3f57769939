#!/bin/sh
# Starts the mail REST API stand-in (stubs/java/stubs/mailserver/MailServer.java) on 127.0.0.1.
# Needs a built tree (mvn -o -q compile). Usage: stubs/mailserver/start.sh [port]   (default 8091)
cd "$(dirname "$0")/../.." || exit 1
CP=app/target/classes
for jar in $(find "${HOME}/.m2/repository/com/fasterxml/jackson/core" -name 'jackson-*-2.12*.jar' ! -name '*sources*'); do
  CP="$CP:$jar"
done
exec java -cp "$CP" stubs.mailserver.MailServer "${1:-8091}"
