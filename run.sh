#!/usr/bin/env bash
# Starts the program (cloud data: $TUYA_CLOUD, default stubs/cloud.json) under Robolectric and prints the screen:
#   ./run.sh <Activity class> [key=value ...] [@click:<id>[#n] | @result[:<uri>] | @wait:<ms> | @grant:<permission> | @rotate | @back
#            | @resume | @wifi:<ssid> | @text:<id>=<value> | @stop | @login:<username> | @logout | @bluetooth ...]
set -e
cloud=$(realpath "${TUYA_CLOUD:-$(dirname "$0")/stubs/cloud.json}")
cd "$(dirname "$0")"
mvn -q -B test "-Dtuya.cloud=$cloud" -Dtest=RunScreen -Dsurefire.failIfNoSpecifiedTests=false "-Drun.args=$(printf '%s\n' "$@")"
