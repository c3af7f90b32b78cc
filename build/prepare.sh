#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into the class paths, res for aapt),
# generates the AIDL interfaces and R with Debian's aidl and aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-$PWD/target}
GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/aar"
res_args=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  case "$name" in androidx.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r -n1 aidl -Isrc/main/aidl -o"$GEN"
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -J "$GEN" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"} "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evnotra.Pregnant1
PROPS
