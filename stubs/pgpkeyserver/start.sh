#!/usr/bin/env bash
# Starts the PGP services' stand-in (stubs/java/stubs/pgpkeyserver/PgpKeyServer.java: settings, private key safe, key
# ring changelog, public key directory, all in memory) on 127.0.0.1. Build first (mvn -B -o -q compile).
# Usage: stubs/pgpkeyserver/start.sh [PORT] (default 8093). Service base URI: http://127.0.0.1:PORT/pgp/, directory:
# http://127.0.0.1:PORT/pgpdirectory/ (the "PGP" serviceURI and "PGPDirectory" baseURI of the mobile context).
set -euo pipefail
cd "$(dirname "$0")/../.."
exec java -cp app/target/classes stubs.pgpkeyserver.PgpKeyServer "${1:-8093}"
