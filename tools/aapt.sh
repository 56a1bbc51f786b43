#!/usr/bin/env bash
# Android resources with Debian's aapt (v1), for the build and for Robolectric:
#   R.java of app and com.seldenex.shared (src/main/res), and of each AAR package (tools/gen-lib-r.py) -> $OUT/r
#   the linked resource package (resources.arsc, binary XML)                                           -> $OUT/resources.ap_
#   com/android/tools/test_config.properties, which Robolectric reads                                  -> $OUT/test-config
# usage: tools/aapt.sh <src/main> <class path file (maven-dependency-plugin build-classpath)> <out dir>
set -euo pipefail
MAIN=$(cd "$1" && pwd); CP=$2; OUT=$3
TOOLS=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
AARS=$OUT/aars
# Debian's framework resources (API 29): the AAR resources that need newer framework attributes are dropped below
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# Each AAR on the class path (tools/aar-jars.sh put its classes.jar beside it as NAME-VERSION.jar): its res, assets,
# R.txt, manifest; extracted again when the class path or this script changes
if [ ! -f "$AARS/.done" ] || [ "$CP" -nt "$AARS/.done" ] || [ "$0" -nt "$AARS/.done" ]; then
  rm -rf "$AARS"; mkdir -p "$AARS"
  tr ':' '\n' < "$CP" | while read -r jar; do
    aar=${jar%.jar}.aar
    [ -f "$aar" ] || continue
    d=$AARS/$(basename "${jar%.jar}")
    mkdir -p "$d"
    unzip -qo "$aar" 'res/*' 'assets/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  done
  # resources that need framework attributes newer than API 29 (-v31 and later) are left out
  find "$AARS" -type d -regex '.*/res/[a-z]+-.*v3[1-9].*' -prune -exec rm -rf {} +
  AAPT_DROP_ANDROID_ATTRS=lStar python3 "$TOOLS/fix-lib-res.py" "$AARS"
  touch "$AARS/.done"
fi

args=()
[ -d "$MAIN/res" ] && args+=(-S "$MAIN/res")
for d in "$AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done

rm -rf "$OUT/r" "$OUT/assets"; mkdir -p "$OUT/r" "$OUT/test-config/com/android/tools" "$OUT/assets"
# assets of the AARs (e.g. ThreeTen's time-zone rules) and of the app
for d in "$AARS"/*/assets "$MAIN/assets"; do if [ -d "$d" ]; then cp -r "$d/." "$OUT/assets/"; fi; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" "${args[@]}" -I "$FRAMEWORK" \
  --custom-package app --extra-packages com.seldenex.shared \
  -J "$OUT/r" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" \
  -A "$OUT/assets"

# R of every AAR package: only its own symbols (its R.txt), with the final ids
python3 "$TOOLS/gen-lib-r.py" "$OUT/R.txt" "$OUT/r" "$AARS"
# library R classes that the sources hold themselves are compiled from there
(cd "$MAIN/java" && find . -name R.java) | while read -r f; do rm -f "$OUT/r/$f"; done

cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=app
PROPS
