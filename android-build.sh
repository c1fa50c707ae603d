#!/bin/sh
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aars/<scope>/.
# Unpacks each AAR's classes onto the class path (compile scope into target/classes, test scope into
# target/test-classes) and has Debian's aapt make R and target/resources.ap_ from the app's and the
# libraries' resources.
set -e
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-unpacked" "$T/generated-sources/r"
RES=""
PKGS=""
for scope in compile test; do
    [ -d "$T/aars/$scope" ] || continue
    [ "$scope" = compile ] && out="$T/classes" || out="$T/test-classes"
    for aar in "$T/aars/$scope"/*.aar; do
        dir="$T/aar-unpacked/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            RES="$RES -S $dir/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            PKGS="${PKGS:+$PKGS:}$pkg"
        fi
    done
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
