#!/bin/bash
# Makes R and the resources apk with Debian's aapt 1 from src/main/res and the unpacked AARs'
# res, and writes the config that points Robolectric at them. Argument: the build folder.
set -e
T="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$T/aar" "$T/aar-res" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do python3 -m zipfile -e "$f" "$T/aar/$(basename "$f" .aar)"; done
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
ARGS=(-S "$ROOT/src/main/res"); PKGS=""
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/aar-res/$name"
    ARGS+=(-S "$T/aar-res/$name")
  fi
done
# The three forms that aapt 1 rejects in these AARs' res.
find "$T/aar-res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's/<id name=/<item type="id" name=/g' {} +
find "$T/aar-res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
  s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b=$1; my %seen;
    $b =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    $b =~ s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
    $b =~ s{^\s*<attr name="([^"]*)"[^>]*/>\s*\n}{ $seen{$1}++ ? "" : $& }mge; $b }gse' {} +
find "$T/aar-res" -type f -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
  "${ARGS[@]}" -A "$ROOT/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.brirolix.fish.turns
PROPS
