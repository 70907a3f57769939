#!/usr/bin/env bash
# Starts a real CalDAV/CardDAV server (Debian's radicale package: apt-get install -y radicale) on loopback for the
# calendar and contacts sync, with a temporary storage folder and one test user (plain htpasswd).
# Usage: stubs/radicale/start.sh [PORT]   (default 5232). Prints the server URL; stop it with: kill $(cat $DIR/pid)
set -euo pipefail
PORT=${1:-5232}
command -v radicale >/dev/null || python3 -c 'import radicale' 2>/dev/null || { echo "radicale is not installed (apt-get install -y radicale)" >&2; exit 1; }
DIR=$(mktemp -d /tmp/radicale.XXXXXX)
mkdir -p "$DIR/collections"
# test user: user / secret, or the OAuth2 bearer token "test-token" (stubs/radicale/bearer_auth.py)
printf 'user:secret\n' > "$DIR/users"
printf 'test-token:user\n' > "$DIR/tokens"
cat > "$DIR/config" <<CONF
[server]
hosts = 127.0.0.1:$PORT
[auth]
type = bearer_auth
htpasswd_filename = $DIR/users
htpasswd_encryption = plain
[storage]
filesystem_folder = $DIR/collections
[rights]
type = owner_only
[logging]
level = info
CONF
if command -v radicale >/dev/null; then RADICALE=(radicale); else RADICALE=(python3 -m radicale); fi
PYTHONPATH="$(cd "$(dirname "$0")" && pwd)${PYTHONPATH:+:$PYTHONPATH}" "${RADICALE[@]}" --config "$DIR/config" > "$DIR/log" 2>&1 &
echo $! > "$DIR/pid"
for _ in $(seq 50); do
  if python3 -c "import socket,sys; s=socket.socket(); s.settimeout(0.2); sys.exit(s.connect_ex(('127.0.0.1',$PORT)))"; then
    echo "http://127.0.0.1:$PORT/ (user/secret, storage $DIR, pid $(cat "$DIR/pid"))"
    exit 0
  fi
  sleep 0.1
done
echo "radicale did not start, see $DIR/log" >&2
exit 1
