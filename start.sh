#!/bin/bash
# Builds the suite and starts it under MicroEmulator with its stand-ins: two relay stand-ins on
# this machine (ports 8080 and 8081, scores from capacities 16 and 8; stubs/hosts resolves the
# relay names here). Headless by default; --window opens the emulator's window instead. The record
# store is kept in the user's MicroEmulator folder (--rms file), so settings last across runs.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" relay.RelayServer 8080 16 &
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" relay.RelayServer 8081 8 &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
HOST=org.microemu.app.Headless
[ "$1" = --window ] && HOST=org.microemu.app.Main
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" $HOST --rms file --quit --appclassloader system calrarel.CalraRel
