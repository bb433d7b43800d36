#!/bin/bash
# Unpacks the support-library aars that Maven copied into <build dir>/aar, puts their classes on the
# class path and makes R and the resource package with Debian's aapt, for Robolectric to load.
set -e
B="$1"; cd "$(dirname "$0")"
rm -rf "$B/aar-x"; mkdir -p "$B/aar-x" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
RES=(); PKGS=()
for a in "$B"/aar/*.aar; do
    x="$B/aar-x/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
        RES+=(-S "$x/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=renbeno.com.wha
CONF
