#!/usr/bin/env bash
# Unpacks the aars Maven resolved (aars.txt, test-aars.txt in the build folder $2), puts their classes on the
# class path, and runs aapt over the app's and the libraries' resources: R.java and resources.ap_.
set -eu
framework=$1 t=$2
cd "$(dirname "$0")/.."
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aars"
res=(); pkgs=()
unpack() { # aar, folder to take its classes
  local aar=$1 into=$2 dir
  dir="$t/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$into" || [ $? -eq 11 ]; }
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
IFS=: read -ra aars < "$t/aars.txt" || true
for a in "${aars[@]}"; do [ -n "$a" ] && unpack "$a" "$t/classes"; done
if [ -s "$t/test-aars.txt" ]; then
  IFS=: read -ra taars < "$t/test-aars.txt" || true
  for a in "${taars[@]}"; do [ -n "$a" ] && [ -f "$a" ] && unzip -qo "$a" classes.jar -d "$t/aars/test" \
    && { unzip -qo "$t/aars/test/classes.jar" -d "$t/test-classes" || [ $? -eq 11 ]; }; done
fi
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.qualeria.culturalAnHui
PROPS
