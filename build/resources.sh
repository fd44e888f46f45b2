#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) with the build folder as $1. Maven puts no AAR on a
# class path, so each AAR copied there is unpacked and its classes put on the class path
# (androidx.test's on the tests' only). Debian's aapt then makes R for the app and for each AAR
# with resources, and the resource APK with the assets, which Robolectric reads through
# test_config.properties.
set -e
t=$1 res= pkgs=
for aar in $(find "$t/aar" -name '*.aar'); do
  d=$(dirname "$aar")/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  case $aar in */androidx/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  mkdir -p "$out"
  if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$d/classes.jar"); fi
  if [ "$out" = "$t/classes" ] && [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs $(sed -n 's/.*package="\([a-z0-9._]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$(echo $pkgs | tr ' ' :)" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.zalvilix.knowyourvocabs \
  > "$t/test-classes/com/android/tools/test_config.properties"
