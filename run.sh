#!/usr/bin/env bash
# Starts the program: builds it, then runs SmartApplication and MainActivity under Robolectric (the Android host
# here) with the stand-in servers on 127.0.0.1 (com.smart.app.AppLauncher), and prints what each screen it opened
# shows. On Linux x86_64, where Robolectric's native graphics run, it also writes target/screens/*.png.
# Extra arguments go to Maven (e.g. ./run.sh -o for an offline build).
set -euo pipefail
cd "$(dirname "$0")"
graphics=()
case "$(uname -s)-$(uname -m)" in
  Linux-x86_64|Linux-amd64) graphics=(-Drobolectric.graphicsMode=NATIVE) ;;
esac
exec mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "${graphics[@]}" "$@"
