#!/usr/bin/env bash
# Starts the program under Robolectric and prints the screen:
#   ./run.sh <Activity class> [key=value ...] [@click:<id> | @result:<uri> | @wait:<ms> | @grant:<permission> | @rotate | @back ...]
set -e
cd "$(dirname "$0")"
mvn -q -B test -Dtest=RunScreen -Dsurefire.failIfNoSpecifiedTests=false "-Drun.args=$(printf '%s\n' "$@")"
