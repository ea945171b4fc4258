#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the AARs Maven copied, makes R and the resource apk with
# Debian's aapt, and writes the config Robolectric reads to find them.
set -euo pipefail
b=$1
top=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$b/aar" "$b/aar-classes" "$b/generated-sources/r"
mkdir -p "$b/aar" "$b/aar-classes" "$b/generated-sources/r" "$b/test-config/com/android/tools"
res=()
pkgs=com.kotlin.basiclib
for f in "$b"/aars/*.aar; do
  d="$b/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$b/aar-classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" \
  -J "$b/generated-sources/r" --extra-packages "$pkgs" -F "$b/resources.ap_"
cat > "$b/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$b/resources.ap_
android_custom_package=com.soltaren.news
EOF
