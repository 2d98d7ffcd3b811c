#!/usr/bin/env bash
# Stand-in for Fabric Loader's launcher: builds the mod and the stand-in game when needed, puts the mod
# jar into run/mods and starts the game with the Mixin agent (game dir: run/).
set -euo pipefail
cd "$(dirname "$0")"
HOST=target/evrorel-client-1.0.0-host.jar
MOD=target/evrorel-client-1.0.0.jar
CLASSPATH_FILE=target/run-classpath.txt
if [ ! -f "$HOST" ] || [ ! -f "$MOD" ] || [ -n "$(find pom.xml src/main stubs -newer "$MOD" -type f | head -1)" ]; then
    mvn -q -B package -DskipTests
    touch "$MOD"
fi
if [ ! -f "$CLASSPATH_FILE" ] || [ pom.xml -nt "$CLASSPATH_FILE" ]; then
    mvn -q -B dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$CLASSPATH_FILE"
fi
mkdir -p run/mods
cp "$MOD" run/mods/
exec java -XX:ErrorFile=run/hs_err_pid%p.log -javaagent:"$HOST" -cp "$HOST:$(cat "$CLASSPATH_FILE")" \
    net.fabricmc.loader.impl.launch.knot.KnotClient --gameDir run "$@"
