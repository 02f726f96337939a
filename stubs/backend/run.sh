#!/bin/bash
# Starts the backend stand-in (server.py) on 127.0.0.1:80 and :443 for the app's three host names,
# with a fresh self-signed certificate that the JVM trusts through WORKDIR/truststore.p12
# (-Djavax.net.ssl.trustStore=WORKDIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit).
# Usage: run.sh WORKDIR WATCHPID - the server exits once process WATCHPID is gone.
set -e
work=$1 watch=$2
[ -n "$work" ] && [ -n "$watch" ] || { echo "usage: $0 WORKDIR WATCHPID" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$work"
work=$(cd "$work" && pwd)

if [ -f "$work/server.pid" ]; then
    old=$(cat "$work/server.pid")
    if grep -qs server.py "/proc/$old/cmdline"; then
        kill "$old"
        for _ in $(seq 50); do kill -0 "$old" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f "$work/server.pid"
fi

for port in 80 443; do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
        echo "127.0.0.1:$port is taken by another process" >&2; exit 1
    fi
done

rm -f "$work/cert.pem" "$work/key.pem" "$work/truststore.p12"
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -keyout "$work/key.pem" -out "$work/cert.pem" \
    -subj "/CN=www.shop.example" \
    -addext "subjectAltName=DNS:www.shop.example,DNS:www.grocery.example,DNS:www.shop-backend.example" 2>/dev/null
keytool -importcert -noprompt -storetype PKCS12 -storepass changeit -alias backend \
    -file "$work/cert.pem" -keystore "$work/truststore.p12" >/dev/null 2>&1

nohup python3 "$here/server.py" --cert "$work/cert.pem" --key "$work/key.pem" --watch "$watch" \
    </dev/null >"$work/server.log" 2>&1 &
echo $! >"$work/server.pid"

for _ in $(seq 100); do
    if curl -s -o /dev/null http://127.0.0.1:80/ && curl -sk -o /dev/null https://127.0.0.1:443/; then
        exit 0
    fi
    kill -0 "$(cat "$work/server.pid")" 2>/dev/null || break
    sleep 0.1
done
echo "backend stand-in did not start; see $work/server.log" >&2
cat "$work/server.log" >&2
exit 1
