#!/bin/sh
# Starts the tracking consent (TraCo) stand-in (stubs/java/stubs/traco/TracoServer.java: the consent strings each
# user left in the web consent layer, in memory) on 127.0.0.1. Needs a built tree (mvn -o -q compile).
# Usage: stubs/traco/start.sh [port] (default 8097). Service base URI: http://127.0.0.1:PORT/traco/
# (the "Traco" baseURI of the mobile context; the mail server stand-in reads it from the system property
# traco.server.url).
cd "$(dirname "$0")/../.." || exit 1
CP=app/target/classes
for jar in $(find "${HOME}/.m2/repository/com/fasterxml/jackson/core" -name 'jackson-*-2.12*.jar' ! -name '*sources*'); do
  CP="$CP:$jar"
done
exec java -cp "$CP" stubs.traco.TracoServer "${1:-8097}"
