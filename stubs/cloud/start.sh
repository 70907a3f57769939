#!/usr/bin/env bash
# Starts the cloud servers' stand-in (stubs/java/stubs/cloud/CloudServer.java: mobile context, RestFS API, uploads and
# downloads, all in memory) on 127.0.0.1, and its guest share API over TLS. Build first (mvn -B -o -q test-compile).
# Usage: stubs/cloud/start.sh [PORT [GUEST_PORT]] (default 8089 and 8443, the port of the app's cloud_share_url_host).
# The mobile context endpoint a host account hands the cloud module is http://127.0.0.1:PORT/context/; the key store
# that it prints holds the guest API's certificate, for the run's trust store.
set -euo pipefail
cd "$(dirname "$0")/../.."
PORT=${1:-8089}
GUEST_PORT=${2:-8443}
CP_FILE=$(mktemp)
mvn -B -ntp -o -q -pl android-libs dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >/dev/null
exec java -cp "app/target/classes:$(cat "$CP_FILE")" stubs.cloud.CloudServer "$PORT" "$GUEST_PORT"
