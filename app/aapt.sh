#!/bin/bash
# Runs Debian's aapt once over the app's res and every AAR's res (unpacked by the aars module), app first. It writes the
# R classes with constant ids (the app's, the same again as com.bravevo.sekerciler.R and com.obsalio.R, and each AAR's)
# and target/resources.ap_, the resource package (with src/main/assets) that Robolectric loads.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources; rm -rf $gen/r $gen/r-libs; mkdir -p $gen/r $gen/r-libs
res=(); pkgs=(com.bravevo.sekerciler com.obsalio)
for d in ../aars/target/aar/*/; do
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets -J $gen/r \
  --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) -F target/resources.ap_
# kotlinc and kapt get only the app's own R classes; javac compiles the libraries' ones.
(cd $gen/r && find . -name R.java | grep -v '^./com/bravevo/\|^./com/obsalio/') | while read f; do
  mkdir -p $gen/r-libs/$(dirname $f); mv $gen/r/$f $gen/r-libs/$f
done
