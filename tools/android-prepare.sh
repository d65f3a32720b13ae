#!/bin/bash
# Turns the AARs that Maven copied to target/aars (and target/test-aars) into something javac/kotlinc/Robolectric can use:
#  - classes.jar (+ libs/*.jar) of each AAR unzipped into target/classes (test AARs into target/test-classes)
#  - one aapt run over app res + every AAR's res: R.java for the app package and every library package
#    (one id space), and target/resources.ap_ (binary resources + binary manifest) for Robolectric
#  - target/test-classes/com/android/tools/test_config.properties pointing Robolectric at them
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=$B/target; APP_PKG=${2:?app package}
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # $1 = dir with *.aar, $2 = where classes go
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# aapt 1 (Debian's, v10) rejects two constructs that newer AARs use: <id name=".."/> and a format on android: attrs
for f in $T/aars/*/res/values*/*.xml; do
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
             s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
             s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
done
# the cropper AAR ships its sample app's AppBaseTheme/AppTheme, which would replace QMUI's AppBaseTheme
# (and with it the AppCompat theme) for the whole app: leave them out
for f in $T/aars/cropper-*/res/values*/values.xml; do
  sed -i -E '/<style name="App(Base)?Theme"/,/<\/style>/d' "$f"
done
# ... and forward references to ids (@id/x before @+id/x): declare every referenced id once, lowest priority
mkdir -p $T/ids-res/values
{ echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_]+' $B/src/main/res $T/aars/*/res | sed -E 's#@\+?id/##'
    # ids that res/values/public.xml pins to a number
    grep -hoE '<public type="id" name="[A-Za-z0-9_]+"' $B/src/main/res/values/public.xml | cut -d'"' -f4
  } | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/ids-res/values/ids.xml
# the app's own library packages get their R from the same table; androidx.cardview keeps its R.java in src
RES=(-S $B/src/main/res); PKGS=(com.welrira.media.pickerplug com.zero.magicshow)
for d in $T/aars/*/; do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != androidx.cardview ]; then PKGS+=("$p"); fi
done
# aapt 1 rejects asset names that are not ASCII (the app's word/<mood>.txt): it packs a copy without
# them, and they are added to resources.ap_ after it
ASSETS=(); rm -rf $T/assets; if [ -d $B/src/main/assets ]; then
  cp -r $B/src/main/assets $T/assets; find $T/assets -type f -name '*[! -~]*' -delete; ASSETS=(-A $T/assets)
fi
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $B/src/main/AndroidManifest.xml "${RES[@]}" -S $T/ids-res "${ASSETS[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
if [ -d $B/src/main/assets ]; then
  (cd $B/src/main && find assets -type f -name '*[! -~]*' -print0 | xargs -0 -r jar -u -M -f $T/resources.ap_)
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=$APP_PKG
P
