#!/usr/bin/env bash
# The start: RabbitMQ, the server stand-in on 127.0.0.1:6321, then the app from WelcomeActivity under
# Robolectric (StartExample), which logs in and prints what each screen shows.
set -e
(echo > /dev/tcp/127.0.0.1/5672) 2>/dev/null ||
  (timeout 120 service rabbitmq-server start || rabbitmq-server -detached) >/dev/null 2>&1 || true
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes:$(cat target/cp.txt) server.StandInServer 6321 127.0.0.1 > target/server.log 2>&1 &
S=$!; trap "kill $S" EXIT
for i in $(seq 30); do (echo > /dev/tcp/127.0.0.1/6321) 2>/dev/null && break; sleep 1; done
mvn -q -B surefire:test -Dtest=StartExample -Drli.host=http://127.0.0.1:6321
