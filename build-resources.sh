#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aar
# onto the class path (target/classes), then links src/main/res, the manifest, the assets and the
# AARs' resources with Debian's aapt into R classes (target/generated-sources/r) and target/app.ap_,
# and writes the resource config that Robolectric reads from the test class path.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
out=target/aar-x
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools
rm -rf target/generated-sources/r/*

res_args=()
packages=(com.ctrip.ct.erdos)
# R packages of the app's own modules that the first commit's files import (com.ctrip.ubt.mobile
# keeps its own hand-written R with fixed ids, so it is not generated).
if [ -f src/main/r-packages.txt ]; then
  while read -r p; do [ -n "$p" ] && packages+=("$p"); done < src/main/r-packages.txt
fi
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -d target/classes
    fi
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    # aapt1 refuses <id name="x"/> in values files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.unpacked"
  else
    # target/classes may have been cleaned while the unpacked AAR stayed
    [ -f "$dir/classes.jar" ] && [ ! -f target/classes/.aar-"$name" ] && unzip -qo "$dir/classes.jar" -d target/classes
  fi
  touch target/classes/.aar-"$name"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --custom-package com.ctrip.ct --extra-packages "$extra" \
  -F target/app.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/target/app.ap_
android_custom_package=com.ctrip.ct
PROPS
