#!/bin/sh
# Unpacks the AAR dependencies, builds R and the resource package with Debian's aapt, and points
# Robolectric at the manifest and resources. Called by the build: android-resources.sh <target dir> <jar>
set -e
target=$1
jar=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args="-S $base/src/main/res"
packages=""
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  case $(basename "$aar") in
    androidx.*) classes="$target/test-classes" ;;
    *) classes="$target/classes" ;;
  esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$classes" && "$jar" xf "$j")
    done
    rm -rf "$classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && [ "$classes" = "$target/classes" ]; then
    res_args="$res_args -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
  fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  $res_args -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  ${packages:+--extra-packages $packages}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.dm_erp
PROPS
