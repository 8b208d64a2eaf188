#!/usr/bin/env bash
# Starts the LeanCloud stand-in on 127.0.0.1, launches the app under Robolectric from its LAUNCHER
# entry (AppLauncher), prints the screen shown and its texts, saves target/start-screen.png, and
# stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${PORT:-18081}"
strings=src/main/res/values/strings.xml
app_id=$(sed -n 's:.*name="lean_cloud_app_id">\(.*\)</string>.*:\1:p' "$strings")
app_key=$(sed -n 's:.*name="lean_cloud_app_key">\(.*\)</string>.*:\1:p' "$strings")

mkdir -p target
java stubs/leancloud/LeanCloudServer.java "$PORT" "$app_id" "$app_key" stubs/leancloud > target/leancloud.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do grep -q listening target/leancloud.log 2>/dev/null && break; sleep 0.2; done

mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dleancloud.api.url="http://127.0.0.1:$PORT/1.1/"
echo "--- LeanCloud stand-in log"
cat target/leancloud.log
