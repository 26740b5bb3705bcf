#!/usr/bin/env bash
# Android build step that Maven runs in 'initialize' (pom.xml): Maven puts no AAR on a class path and has no aapt.
# Unpacks the AARs that dependency:copy-dependencies put in target/aar-main and target/aar-test, puts their classes
# into target/classes and target/test-classes, then has aapt make R (app and libraries) and the resource APK that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
# Usage: bash android-build.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
t=target
res=()
packages=()
for scope in main test; do
  classes=$t/classes
  [ $scope = test ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/aar-$scope/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $classes -x 'META-INF/*'
    done
    [ $scope = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --min-sdk-version 19 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/app.ap_
