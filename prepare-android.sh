#!/usr/bin/env bash
# Run by the build at generate-sources: puts the AARs' classes into target/classes, then makes R
# (for the app, the FPM module's com.taltatec.fpm.core and every AAR package) and the resource APK
# with Debian's aapt, and tells Robolectric where they are.
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/no-sources"
packages="com.taltatec.fpm.core"
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if unzip -qq -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -qo -p "$aar" classes.jar > "$T/aar-classes.jar"
    unzip -qo "$T/aar-classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: a jar with no META-INF (support-v4's)
    # Kotlin finds a library's top-level functions through its module file
    unzip -qqo "$T/aar-classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
  fi
  if unzip -qq -l "$aar" 'res/*' >/dev/null 2>&1; then
    unzip -qo "$aar" 'res/*' -d "$T/aar-res/$name"
  fi
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -oE 'package="[^"]+"' | head -1 | cut -d'"' -f2)
  case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
done
# TencentLocationSdk's classes are version 51 without stack map frames, which the JVM's verifier rejects
python3 build/stackmap-less-classes.py "$T/classes/com/tencent/map/geolocation"
dirs=(src/main/res)
for d in "$T"/aar-res/*/res; do if [ -d "$d" ]; then dirs+=("$d"); fi; done
# the support library beside AndroidX, and aapt 2's habits, through one aapt 1 run
python3 build/merge-aar-res.py "${dirs[@]}"
# the support library's own layouts, kept beside AndroidX's of the same names (build/support-layouts.py)
support=()
for d in "$T"/aar-res/com.android.support.*/res; do if [ -d "$d" ]; then support+=("$d"); fi; done
if [ ${#support[@]} -gt 0 ]; then python3 build/support-layouts.py copy "${support[@]}"; fi
res=()
for d in "${dirs[@]}"; do res+=(-S "$d"); done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"
# aapt 1 puts attr at type 0x01; the code has the app's attrs at 0x7f03xxxx
python3 build/remap-attr-type.py "$T/resources.ap_" "$T/generated-sources/r"
python3 build/support-layouts.py remap "$T/generated-sources/r"
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_custom_package=com.veldafen.guardcloud"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > "$T/test-classes/com/android/tools/test_config.properties"
