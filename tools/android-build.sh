#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks every AAR's classes into target/classes (test-only ones into target/test-classes),
# compiles all resources with aapt2, links them with the app's manifest and res/ (last, so it wins),
# writes every R class to target/generated-sources/r and the settings Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aapt $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets

overlays=() packages=()
IFS=: read -r -a aars < $T/aars.txt || true
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir/classes" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$dir/classes" -x 'META-INF/*' || true  # an empty jar is no error
    done
    find "$dir/classes" \( -name R.class -o -name 'R$*.class' \) -delete
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
    fi
    touch "$dir/.done"
  fi
  case "$aar" in */androidx/test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  cp -a "$dir/classes/." $dest/
  if [ -f $T/aapt/$name.zip ]; then
    overlays+=(-R $T/aapt/$name.zip)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview keeps the R class the first commit holds (ids pinned in res/values/public.xml).
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done

# The business-card library's resources (its R is read by com.fenritor.businesscard.CommonUtils).
if [ -d stubs/businesscard/res ]; then
  rm -f $T/aapt/businesscard.zip
  aapt2 compile --dir stubs/businesscard/res -o $T/aapt/businesscard.zip
  overlays+=(-R $T/aapt/businesscard.zip) && packages+=(com.fenritor.businesscard)
fi
rm -f $T/aapt/app.zip
aapt2 compile --dir src/main/res -o $T/aapt/app.zip

old_r=$(md5sum < $T/generated-sources/r/com/valletra/rentaoventa/R.java 2>/dev/null || true)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  --version-code 23 --version-name 2.0.0-release_20221101_1106 \
  --manifest src/main/AndroidManifest.xml -I $FRAMEWORK \
  --java $T/generated-sources/r -o $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  "${overlays[@]}" -R $T/aapt/app.zip

# Resource ids are compiled into the app's classes: when they change, those classes are compiled anew.
if [ "$old_r" != "$(md5sum < $T/generated-sources/r/com/valletra/rentaoventa/R.java)" ]; then
  rm -rf $T/classes/com/valletra $T/test-classes/com/valletra
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.valletra.rentaoventa
EOF
