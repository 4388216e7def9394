#!/bin/bash
# Replacement of the rental backend for local runs and tests: stops the server that start.sh started.
cd "$(dirname "$0")/../.."
DIR=${SERVER_DIR:-target}
if [ -f $DIR/server.pid ]; then
	PID=$(cat $DIR/server.pid)
	if kill "$PID" 2>/dev/null; then
		while kill -0 "$PID" 2>/dev/null; do
			sleep 0.1
		done
		echo "rental server stopped, pid $PID"
	fi
	rm -f $DIR/server.pid
fi
