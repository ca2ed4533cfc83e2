#!/bin/sh
# Android resource step for a plain-Maven build (called by exec-maven-plugin).
# Input : target/aars/{main,test}/*.aar  (copied by maven-dependency-plugin:copy-dependencies)
# Output: AAR classes.jar contents  -> target/classes (main) / target/test-classes (test)
#         R.java for the app, com.obvizo.cylib and every AAR package -> target/generated-sources/r
#         target/resources.ap_  (binary resources + assets, read by Robolectric)
set -eu
BASE=$1
T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.obvizo.currency.ezcurrencyviewer
EXTRA_PKGS=com.obvizo.cylib

[ -f "$FW" ] || { echo "missing $FW: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-res" "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

RES_ARGS=""
PKGS=$EXTRA_PKGS
for scope in main test; do
  [ -d "$T/aars/$scope" ] || continue
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$d"
    # 1. classes of the AAR onto the class path
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    rm -f "$out/module-info.class"
    # 2. its package gets an R class
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    # 3. its resources are overlaid; patched copy for aapt v1 + API-29 framework-res:
    #    <id name=".."/> shorthand -> <item type="id" name=".."/>, drop android:lStar (API 31)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$T/aar-res/$name"
      find "$T/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item name="\1" type="id"/>|g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      RES_ARGS="$RES_ARGS -S $T/aar-res/$name"
    fi
  done
done

ASSETS=""
[ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS $ASSETS \
  -I "$FW" \
  --custom-package $APP_PKG --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
