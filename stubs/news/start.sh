#!/bin/sh
# Starts the news services stand-in (stubs/java/stubs/news/NewsServer.java) on 127.0.0.1.
# Needs a built tree (mvn -o -q compile). Usage: stubs/news/start.sh [port]   (default 8094)
cd "$(dirname "$0")/../.." || exit 1
CP=app/target/classes
for jar in $(find "${HOME}/.m2/repository/com/fasterxml/jackson/core" -name 'jackson-*-2.12*.jar' ! -name '*sources*'); do
  CP="$CP:$jar"
done
exec java -cp "$CP" stubs.news.NewsServer "${1:-8094}"
