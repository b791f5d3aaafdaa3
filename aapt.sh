#!/usr/bin/env bash
# Makes R and the resource package with Debian's aapt, from the app's res/ and assets/ and each AAR's res/.
# The AARs' classes go beside the compiled classes; the test config tells Robolectric where it all is.
# Usage (run by Maven in generate-sources): bash aapt.sh <target dir>
set -euo pipefail
target=$1
unpack() { # $1 = folder of .aar files, $2 = classes folder
  for f in "$1"/*.aar; do
    d=${f%.aar}; rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
res=(); pkgs=()
for d in "$target"/aar/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f --auto-add-overlay -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=williams.softtech.newspaperphotoeditor\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
