#!/bin/sh
# Starts the track-and-trace service stand-in (stubs/java/stubs/trackandtrace/TrackAndTraceServer.java: orders,
# shipments and tracking histories per account, in memory) on 127.0.0.1. Needs a built tree (mvn -o -q compile).
# Usage: stubs/trackandtrace/start.sh [port] (default 8095). Service base URI: http://127.0.0.1:PORT/trackandtrace/
# (the "TrackAndTraceV2" baseURI of the mobile context; the mail server stand-in reads it from the system property
# trackandtrace.server.url).
cd "$(dirname "$0")/../.." || exit 1
CP=app/target/classes
for jar in $(find "${HOME}/.m2/repository/com/fasterxml/jackson/core" -name 'jackson-*-2.12*.jar' ! -name '*sources*'); do
  CP="$CP:$jar"
done
exec java -cp "$CP" stubs.trackandtrace.TrackAndTraceServer "${1:-8095}"
