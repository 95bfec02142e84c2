#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied into target/aar: puts each AAR's
# classes on the class paths, makes R and the compiled resources with Debian's aapt, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for file in "$target"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar="$target/aar/$name"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # androidx.test:monitor comes with Robolectric and belongs on the test class path only.
    if [ "$name" = monitor ]; then out="$target/test-classes"; else out="$target/classes"; fi
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/gallerymosaic.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/gallerymosaic.ap_
android_custom_package=com.velmelix.gallerymosaic
PROPS
