#!/bin/bash
# Replacement of the rental backend for local runs and tests: compiles it and starts it in the background
# (port 18778, path /sbdcar; SERVER_BIND, default 127.0.0.1, and SERVER_DIR, default target, may be set). PID in $DIR/server.pid, log (requests and SMS codes) in $DIR/server.log.
set -e
cd "$(dirname "$0")/../.."
PORT=18778
BIND=${SERVER_BIND:-127.0.0.1}
DIR=${SERVER_DIR:-target}
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.15.0/gson-2.15.0.jar"
if [ -f $DIR/server.pid ] && kill -0 "$(cat $DIR/server.pid)" 2>/dev/null; then
	echo "rental server already running, pid $(cat $DIR/server.pid)"
	exit 0
fi
if [ ! -f "$GSON" ]; then
	mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.15.0
fi
rm -rf $DIR/server-classes
mkdir -p $DIR/server-classes
javac -encoding UTF-8 --release 17 -nowarn -cp "$GSON" -d $DIR/server-classes stubs/server/src/server/*.java
java -Djava.awt.headless=true -Dserver.bind=$BIND -Djdk.net.hosts.file=stubs/hosts \
	-Dprotocol.file=src/main/resources/protocol.properties \
	-cp "$DIR/server-classes:$GSON" server.RentalServer $PORT stubs/server/catalog.json stubs/server/www \
	> $DIR/server.log 2>&1 &
PID=$!
echo $PID > $DIR/server.pid
for i in $(seq 1 300); do
	if ! kill -0 $PID 2>/dev/null; then
		echo "rental server failed to start:" >&2
		cat $DIR/server.log >&2
		rm -f $DIR/server.pid
		exit 1
	fi
	if (exec 3<>/dev/tcp/$BIND/$PORT) 2>/dev/null; then
		echo "rental server running on port $PORT, pid $PID"
		exit 0
	fi
	sleep 0.1
done
echo "rental server did not answer on port $PORT" >&2
exit 1
