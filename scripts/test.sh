#!/usr/bin/env bash
# Installs and starts the services the tests need, then builds and runs every test.
set -e
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B verify
