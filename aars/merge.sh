#!/bin/bash
# Unpacks the AARs named in $1 (a classpath list): their classes.jar and libs/*.jar go into $2, their res/ and manifest
# into target/aar/<n>/ for aapt. Each META-INF/*.kotlin_module keeps a name of its own (else kotlinc misses top-level
# Kotlin functions) and META-INF/services files are joined.
set -e
cd "$(dirname "$0")"
out=$2; mkdir -p "$out/META-INF/services" target/aar
n=$(ls target/aar | wc -l)
for aar in $(tr ':' ' ' < "$1"); do
  n=$((n+1)); d=target/aar/$n; mkdir -p $d; unzip -q -o "$aar" -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f "$jar" ] || continue
    t=$(mktemp -d); unzip -q -o "$jar" -d $t
    for m in $t/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$out/META-INF/aar$n-$(basename "$jar" .jar)-$(basename "$m")"; done
    for s in $t/META-INF/services/*; do [ -f "$s" ] && { cat "$s"; echo; } >> "$out/META-INF/services/$(basename "$s")"; done
    rm -rf $t/META-INF/services $t/META-INF/MANIFEST.MF; cp -r $t/. "$out/"; rm -rf $t
  done
done
