#!/usr/bin/env bash
# Local Parse backend for runs and tests: parse-server (npm, see package.json) on a private PostgreSQL
# cluster, both on 127.0.0.1 only.
#   server.sh start    installs what is missing (Debian postgresql, npm ci), starts both, waits for health
#   server.sh stop     stops node and postgres
#   server.sh status   prints the URL and exits 0 if healthy, else exits 1
# Env: PARSE_PORT (1337), PARSE_PG_PORT (54329), PARSE_MASTER_KEY (local-master-key),
#      PARSE_APP_ID (default: APPLICATION_ID as written in C.kt, read by index.js).
# State (database, logs, pid) lives in target/ beside this script; as root, when the postgres user cannot
# reach that folder (a checkout under /root), the cluster goes to /var/tmp/parse-server-<checksum of path>/.
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
PORT="${PARSE_PORT:-1337}"
PG_PORT="${PARSE_PG_PORT:-54329}"
PG_USER=postgres
DB=parse
URL="http://127.0.0.1:$PORT/parse/"
STATE="$DIR/target"
PID_FILE="$STATE/parse-server.pid"
LOG="$STATE/parse-server.log"

healthy() {
  node -e 'fetch(process.argv[1]).then(r=>r.json()).then(j=>process.exit(j.status==="ok"?0:1),()=>process.exit(1))' \
    "${URL}health" 2>/dev/null
}

pg_bin() {
  local d
  if command -v pg_ctl >/dev/null; then dirname "$(readlink -f "$(command -v pg_ctl)")"; return; fi
  d="$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)"
  [ -n "$d" ] && [ -x "$d/pg_ctl" ] && echo "$d"
}

# Postgres refuses to run as root: as root it runs as the postgres user, else as the caller.
as_pg() {
  if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi
}

# The cluster's folder: target/pg, unless the postgres user cannot reach it (a checkout under /root).
pg_data() {
  if [ "$(id -u)" = 0 ] && ! runuser -u postgres -- test -x "$STATE"; then
    echo "/var/tmp/parse-server-$(echo -n "$DIR" | cksum | cut -d' ' -f1)/pg"
  else
    echo "$STATE/pg"
  fi
}

start() {
  mkdir -p "$STATE"
  if healthy; then echo "$URL"; return 0; fi

  local bin data
  bin="$(pg_bin || true)"
  if [ -z "$bin" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends postgresql >/dev/null
    bin="$(pg_bin)"
  fi
  data="$(pg_data)"
  local pg_log; pg_log="$(dirname "$data")/postgres.log"

  if [ ! -f "$data/PG_VERSION" ]; then
    mkdir -p "$data"
    [ "$(id -u)" = 0 ] && chown "$PG_USER": "$data"
    chmod 700 "$data"
    as_pg "$bin/initdb" -D "$data" -U "$PG_USER" -A trust --no-sync -E UTF8 >/dev/null
  fi
  if ! as_pg "$bin/pg_ctl" -D "$data" status >/dev/null 2>&1; then
    touch "$pg_log"; [ "$(id -u)" = 0 ] && chown "$PG_USER": "$pg_log"
    as_pg "$bin/pg_ctl" -D "$data" -l "$pg_log" -w start \
      -o "-p $PG_PORT -k '' -c listen_addresses=127.0.0.1" >/dev/null
  fi
  if [ -z "$("$bin/psql" -h 127.0.0.1 -p "$PG_PORT" -U "$PG_USER" -d postgres -tAc \
        "SELECT 1 FROM pg_database WHERE datname = '$DB'")" ]; then
    "$bin/createdb" -h 127.0.0.1 -p "$PG_PORT" -U "$PG_USER" -O "$PG_USER" "$DB"
  fi

  if [ ! -d "$DIR/node_modules/parse-server" ]; then
    (cd "$DIR" && npm ci --no-audit --no-fund --loglevel=error >/dev/null)
  fi
  if ! { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }; then
    (cd "$DIR"
     PARSE_PORT="$PORT" PARSE_DATABASE_URI="postgres://$PG_USER@127.0.0.1:$PG_PORT/$DB" \
       setsid node index.js </dev/null >"$LOG" 2>&1 &
     echo $! >"$PID_FILE")
  fi
  for _ in $(seq 1 120); do
    if healthy; then echo "$URL"; return 0; fi
    if ! kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then break; fi
    sleep 0.5
  done
  echo "parse-server did not become healthy at ${URL}health; log:" >&2
  tail -n 40 "$LOG" >&2
  return 1
}

stop() {
  if [ -f "$PID_FILE" ]; then
    local pid; pid="$(cat "$PID_FILE")"
    if kill -0 "$pid" 2>/dev/null; then
      kill "$pid"
      for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
      kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    fi
    rm -f "$PID_FILE"
  fi
  local bin data
  bin="$(pg_bin || true)"; data="$(pg_data)"
  if [ -n "$bin" ] && [ -f "$data/PG_VERSION" ] && as_pg "$bin/pg_ctl" -D "$data" status >/dev/null 2>&1; then
    as_pg "$bin/pg_ctl" -D "$data" -m fast -w stop >/dev/null
  fi
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) if healthy; then echo "$URL"; else echo "not running" >&2; exit 1; fi ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
