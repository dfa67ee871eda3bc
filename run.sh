#!/usr/bin/env bash
# Starts the ad-server stand-in, then the game in MicroEmulator's window, from its JAD.
# Usage: ./run.sh [Yes|No]   - what the stand-in answers when the game asks whether ads are enabled.
set -e
cd "$(dirname "$0")"
[ -f target/RunOnLine.jar ] || mvn -B -q package -DskipTests
port=${AD_PORT:-8099}
java stubs/adserver/AdServer.java "$port" "${1:-No}" &
stub=$!
trap 'kill $stub' EXIT
sleep 3
cd target
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp microemulator.jar org.microemu.app.Main \
    --appclasspath RunOnLine.jar mainapp.RunOnLineMidlet --propertiesjad RunOnLine.jad
