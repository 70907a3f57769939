#!/usr/bin/env bash
# Starts the config service's stand-in (stubs/java/stubs/configserver/ConfigServer.java: config, promotions, FAQ,
# onboarding wizard, rating and trusted dialog documents, in memory) on 127.0.0.1. Build first
# (mvn -B -o -q test-compile). Usage: stubs/configserver/start.sh [PORT] (default 8088, the port of res string
# cocosLookUpURL). Publish a document: curl -X PUT --data @doc.json http://127.0.0.1:8088/cocos/lookup/app/<bundle id>
set -euo pipefail
cd "$(dirname "$0")/../.."
PORT=${1:-8088}
CP_FILE=$(mktemp)
mvn -B -ntp -o -q -pl android-libs dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >/dev/null
exec java -cp "app/target/classes:$(cat "$CP_FILE")" stubs.configserver.ConfigServer "$PORT"
