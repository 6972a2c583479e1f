#!/usr/bin/env bash
# Installs (when missing) and starts the outside services the program and its tests need, all on
# loopback: MariaDB 3306 (db/user/password airytrip), Redis 6379, and through stubs/launcher a real
# Elasticsearch 9200 and RocketMQ name server 9876 + broker 10911. Services already up are left as
# they are. Usage: scripts/services.sh [stop]   (stop ends only the launcher)
set -e
cd "$(dirname "$0")/.."
RUN=${AIRYTRIP_SERVICES_DIR:-/tmp/airytrip-services}
PIDF=$RUN/launcher.pid
LOG=$RUN/launcher.log
TIMEOUT=${SERVICES_TIMEOUT:-240}
mkdir -p "$RUN"

port() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
running() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }

if [ "$1" = stop ]; then
  if running; then
    kill "$(cat "$PIDF")"
    for _ in $(seq 60); do running || break; sleep 1; done
    running && kill -9 "$(cat "$PIDF")"
  fi
  rm -f "$PIDF"; echo "launcher stopped"; exit 0
fi

START=$SECONDS
need=
command -v mysqld >/dev/null || need="$need mariadb-server"
command -v redis-server >/dev/null || need="$need redis-server"
command -v curl >/dev/null || need="$need curl"
command -v mvn >/dev/null || need="$need maven openjdk-17-jdk-headless"
if [ -n "$need" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y $need
fi

if ! port 3306; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe </dev/null >"$RUN/mysqld.log" 2>&1 &)
fi
if ! port 6379; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no --dir "$RUN" --logfile "$RUN/redis.log"
fi
if ! { port 9200 && port 9876 && port 10911; } && ! running; then
  mvn -q -B -f stubs/launcher/pom.xml package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
  setsid nohup java -Xms512m -Xmx1g -XX:MaxDirectMemorySize=512m \
    -Des.set.netty.runtime.available.processors=false \
    -Drocketmq.home.dir="$RUN" -Duser.home="$RUN" \
    -cp "stubs/launcher/target/classes:$(cat stubs/launcher/target/cp.txt)" stubs.launcher.Launcher "$RUN/data" \
    </dev/null >"$LOG" 2>&1 &
  echo $! >"$PIDF"
fi

T0=$SECONDS
wait_for() {
  until eval "$2"; do
    if [ -f "$PIDF" ] && ! running; then echo "services.sh: launcher exited, see $LOG" >&2; exit 1; fi
    if [ $((SECONDS - T0)) -ge "$TIMEOUT" ]; then
      echo "services.sh: $1 did not come up in ${TIMEOUT}s (logs in $RUN)" >&2; exit 1
    fi
    sleep 1
  done
}
wait_for MariaDB "port 3306 && mysql -uroot -e 'select 1' >/dev/null 2>&1"
mysql -uroot -e "CREATE DATABASE IF NOT EXISTS airytrip CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'airytrip'@'localhost' IDENTIFIED BY 'airytrip';
  CREATE USER IF NOT EXISTS 'airytrip'@'127.0.0.1' IDENTIFIED BY 'airytrip';
  GRANT ALL ON \`airytrip%\`.* TO 'airytrip'@'localhost';
  GRANT ALL ON \`airytrip%\`.* TO 'airytrip'@'127.0.0.1';"
wait_for Redis "[ \"\$(redis-cli -h 127.0.0.1 -p 6379 ping 2>/dev/null)\" = PONG ]"
wait_for Elasticsearch "[ \"\$(curl -s -o /dev/null -w '%{http_code}' http://127.0.0.1:9200)\" = 200 ]"
wait_for RocketMQ "port 9876 && port 10911"
echo "services up after $((SECONDS - START))s: mariadb 3306, redis 6379, elasticsearch 9200, rocketmq 9876/10911"
