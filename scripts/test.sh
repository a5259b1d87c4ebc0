#!/usr/bin/env bash
# Builds the app and runs every test; the tests start the CMS server stand-in themselves.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -ntp clean test
