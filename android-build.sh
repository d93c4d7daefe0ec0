#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path (target/classes), makes R with Debian's aapt for the app and for every
# library package, and tells Robolectric where the manifest and the compiled resources are.
set -euo pipefail
cd "$(dirname "$0")"
pkg=$1
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
extra=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name="x"/>, and a format on an android: attr in a declare-styleable
        find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
            s/<id name=/<item type="id" name=/g;
            s{(<declare-styleable.*?</declare-styleable>)}{my $s = $1; $s =~ s{<attr\b[^>]*name="android:[^>]*>}{(my $a = $&) =~ s/\s+format="[^"]*"//; $a}ge; $s}gse;
        ' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    --custom-package "$pkg" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
