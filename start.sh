#!/usr/bin/env bash
# Starts the app under Robolectric as the launcher does, saves a PNG of the first screen
# (target/start-screen.png) and prints the texts on it.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
