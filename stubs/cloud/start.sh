#!/usr/bin/env bash
# Starts the cloud servers' stand-in (stubs/java/stubs/cloud/CloudServer.java: mobile context, RestFS API, uploads and
# downloads, all in memory) on 127.0.0.1. Build first (mvn -B -o -q test-compile). Usage: stubs/cloud/start.sh [PORT]
# (default 8089). The mobile context endpoint a host account hands the cloud module is http://127.0.0.1:PORT/context/
set -euo pipefail
cd "$(dirname "$0")/../.."
PORT=${1:-8089}
CP_FILE=$(mktemp)
mvn -B -ntp -o -q -pl android-libs dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >/dev/null
exec java -cp "app/target/classes:$(cat "$CP_FILE")" stubs.cloud.CloudServer "$PORT"
