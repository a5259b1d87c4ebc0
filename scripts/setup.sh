#!/usr/bin/env bash
# Installs the Debian packages the build needs (aapt, framework-res for aapt's -I, unzip, python3).
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
        || ! command -v unzip >/dev/null || ! command -v python3 >/dev/null; then
    SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -qq
    $SUDO apt-get install -y -qq aapt android-framework-res unzip python3 >/dev/null
fi
