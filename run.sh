#!/usr/bin/env bash
# Starts the ad-server stand-in, then the game in MicroEmulator's window, from its JAD.
# Usage: ./run.sh [Yes|No] [emulator options]
#   Yes|No: what the stand-in answers when the game asks whether ads are enabled (default No);
#   emulator options, e.g. --resizableDevice 240 320, go to MicroEmulator.
set -e
cd "$(dirname "$0")"
[ -f target/RunOnLine.jar ] || mvn -B -q package -DskipTests
port=${AD_PORT:-8099}
java stubs/adserver/AdServer.java "$port" "${1:-No}" &
stub=$!
trap 'kill $stub' EXIT
for i in $(seq 100); do (: > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
cd target
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp microemulator.jar org.microemu.app.Main \
    "${@:2}" --appclasspath RunOnLine.jar mainapp.RunOnLineMidlet --propertiesjad RunOnLine.jad
