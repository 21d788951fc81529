#!/bin/bash
# Makes R for the app and every support library from their resources with Debian's aapt, puts
# the AARs' classes on the class path (target/classes) and writes Robolectric's test config.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
res=()
pkgs=()
for aar in "$T"/aars/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
# AARs that only the tests use (androidx.test): their classes go on the test class path.
for aar in "$T"/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
# The chart pages draw with ECharts, taken from the npm registry (not committed).
cache="${XDG_CACHE_HOME:-$HOME/.cache}/fardimension"
if [ ! -f "$cache/echarts.min.js" ]; then
    mkdir -p "$cache"
    (cd "$cache" && npm pack -q echarts@5.5.1 >/dev/null && tar xzf echarts-5.5.1.tgz package/dist/echarts.min.js \
        && mv package/dist/echarts.min.js . && rm -rf package echarts-5.5.1.tgz)
fi
mkdir -p "$T/assets/web/js"
cp "$cache/echarts.min.js" "$T/assets/web/js/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A "$T/assets" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bignerdranch.android.fardimension
PROPS
