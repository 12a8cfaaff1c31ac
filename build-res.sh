#!/bin/sh
# Unpacks the AARs Maven copied to target/aar (classes onto the class path) and makes R and the
# binary resource package with Debian's aapt. Called by pom.xml in generate-sources.
set -e
JAR="$1"; BASE="$2"; OUT="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/aar-x"
RES_ARGS=""; PACKAGES=""
for aar in "$OUT"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && "$JAR" xf "$aar")
  case "$name" in androidx.test*) dest="$OUT/test-classes" ;; *) dest="$OUT/classes" ;; esac
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS="$RES_ARGS -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    PACKAGES="${PACKAGES:+$PACKAGES:}$pkg"
  fi
done
rm -rf "$OUT/classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" $RES_ARGS --extra-packages "$PACKAGES" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.belrevio.client
EOF
