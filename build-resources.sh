#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to $1/aars, puts their classes on the class path
# ($1/classes; the test-only androidx ones in $1/test-classes) and runs aapt on the app's resources,
# the stand-ins' resources and the AARs' resources: R classes in $1/generated-sources/r, the compiled
# resources in $1/resources.ap_ for Robolectric.
set -e
out=$1
cd "$(dirname "$0")"
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=(-S src/main/res -S stubs/res)
packages=com.andreabaccega.widget
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    case $name in
        androidx.*) classes="$out/test-classes" ;;
        *) classes="$out/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
# the first commit keeps its own com.melvovan.eatnow.Manifest
rm -f "$out/generated-sources/r/com/melvovan/eatnow/Manifest.java"
