#!/bin/sh
# Unpacks the AAR libraries copied to $T/aar, puts their classes into $T/classes (as an APK holds
# its libraries), and builds R.java (final ids) and the resource package that Robolectric loads.
set -e
T=$(cd "${1:-target}" && pwd); ROOT=$PWD
for f in $T/aar/*.aar; do
  d=${f%.aar}; m=$T/classes/.$(basename $d)
  [ -f $m ] && continue
  mkdir -p $d $T/classes; (cd $d && jar xf $f)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf $d/classes.jar)
  touch $m
done
RES=""; PKGS=""
for d in $T/aar/*/; do
  # androidx.core (for flexbox) repeats support-compat's attributes: its classes only
  case $d in */androidx.*) continue;; esac
  [ -d ${d}res ] && RES="$RES -S ${d}res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${d}AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${PKGS#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$ROOT/src/main/AndroidManifest.xml" "$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
