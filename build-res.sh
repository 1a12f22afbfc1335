#!/bin/bash
# Called by the pom with every resolved .aar: unpacks their classes onto target/classes, makes R for the
# app and each library with Debian's aapt 1, and packs the resources and assets for Robolectric.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
T=target
rm -rf $T/aar $T/r
mkdir -p $T/aar $T/r $T/classes/com/android/tools
RES=()
PACKAGES=()
for aar in "$@"; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
        # aapt 1 rejects some newer library xml until it is rewritten.
        find "$d/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/"@id\//"@+id\//g' {} +
        RES+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/r -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
