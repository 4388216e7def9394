#!/bin/bash
# Replacement of the rental backend for local runs and tests: stops the server that start.sh started.
cd "$(dirname "$0")/../.."
if [ -f target/server.pid ]; then
	PID=$(cat target/server.pid)
	if kill "$PID" 2>/dev/null; then
		while kill -0 "$PID" 2>/dev/null; do
			sleep 0.1
		done
		echo "rental server stopped, pid $PID"
	fi
	rm -f target/server.pid
fi
