#!/usr/bin/env bash
# Starts and stops the translate stand-in (server.py beside this script) in the background, on 127.0.0.1.
#   server.sh start    starts it unless it already answers, waits until it answers, prints its base URL
#   server.sh stop     stops it
#   server.sh status   prints the base URL and exits 0 if it answers, else exits 1
# Env: TRANSLATE_PORT (8765), TRANSLATE_HOST (127.0.0.1). Pid file and log in target/ beside this script.
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
HOST="${TRANSLATE_HOST:-127.0.0.1}"
PORT="${TRANSLATE_PORT:-8765}"
URL="http://$HOST:$PORT/"
STATE="$DIR/target"
PID_FILE="$STATE/translate.pid"
LOG="$STATE/translate.log"

answers() {
  python3 - "${URL}translate_a/single?client=gtx&dt=t&dj=1&sl=en&tl=en&q=ping" <<'PY' 2>/dev/null
import json, sys, urllib.request
with urllib.request.urlopen(sys.argv[1], timeout=2) as r:
    sys.exit(0 if "sentences" in json.load(r) else 1)
PY
}

start() {
  if answers; then echo "$URL"; return 0; fi
  mkdir -p "$STATE"
  if ! { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }; then
    setsid python3 "$DIR/server.py" "$PORT" "$HOST" </dev/null >"$LOG" 2>&1 &
    echo $! >"$PID_FILE"
  fi
  for _ in $(seq 1 50); do
    if answers; then echo "$URL"; return 0; fi
    kill -0 "$(cat "$PID_FILE")" 2>/dev/null || break
    sleep 0.1
  done
  echo "translate stand-in did not answer at $URL; log:" >&2
  tail -n 20 "$LOG" >&2
  return 1
}

stop() {
  [ -f "$PID_FILE" ] || return 0
  local pid; pid="$(cat "$PID_FILE")"
  if kill -0 "$pid" 2>/dev/null; then
    kill "$pid"
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
  fi
  rm -f "$PID_FILE"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) if answers; then echo "$URL"; else echo "not running" >&2; exit 1; fi ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
