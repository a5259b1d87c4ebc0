#!/usr/bin/env bash
# Starts the CMS server stand-in, launches BeiJingHomeActivity under Robolectric (the app's host here)
# and prints what the home screen shows once its first tab has loaded.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -q test -Dtest=HomeScreenRun -Dsurefire.failIfNoSpecifiedTests=false
