#!/usr/bin/env bash
# Starts the services and the stand-ins, builds the program and runs it on 127.0.0.1:8080.
set -e
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -q package -DskipTests
exec java -jar 003_controller/target/airytrip-controller-1.0.0.jar "$@"
