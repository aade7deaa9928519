#!/usr/bin/env bash
# Called by Maven in generate-sources: $1 = project basedir, framework = Debian android-framework-res (API 29).
# 1) unzips every AAR copied to target/aar, keeps its classes in target/aar-classes and starts each build's
#    target/classes (on every classpath) afresh from them, so no class of an earlier build stays behind,
# 2) runs aapt once: R.java for the app and for every AAR package (--extra-packages) + target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$1"; T=target
[ -d $T/aar-classes ] || rm -rf $T/aar/*/
mkdir -p $T/aar-classes $T/generated-sources/r
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)   # assets (libraries.xml, analytics page) into resources.ap_
# the app's own module R packages that its code imports; each gets an R with the app's ids
pkgs=(resources acm app.resources libraryui de.zalriza.android.adc.boxsearch contactsettings de.zalriza.android.fritzapp.contacts appres app.preferences app.boxlogin analyticsui app.message app.ui.binding ui.dialogs)
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    # aapt2-only syntax -> aapt1: <id name=x/> -> <item type="id" name=x/>; inline <macro> values at their @macro/ uses
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*   # framework-res is API 29: drop API 30+ resource variants
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
      BEGIN { for (glob(shift(@ARGV)."/values*/*.xml")) { local $/; open F,$_; $t=<F>; $m{$1}=$2 while $t=~/<macro name="([^"]+)">([^<]*)<\/macro>/g } }
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s{(<attr\b[^>]*name="android:[^>]*>)}{$1=~s/\s+format="[^"]*"//r}ge; s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
      s/"\@id\//"\@+id\//g; s{<dimen name="([^"]+)">([-\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g; 1 while s/\@macro\/([\w.]+)/$m{$1}/g' "$d/res"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes; done
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf $T/classes $T/test-classes; cp -al $T/aar-classes $T/classes
# Debian's framework-res.apk is API 29; aapt1 cannot read android-all 35's resources.arsc. Add android:attr/lStar (API 31,
# used by androidx.core's ColorStateListItem) in a 2nd include with its real id (android.R.attr.lStar = 0x01010647), and
# android:attr/foregroundServiceType with its API 30 flag microphone (0x80, the manifest's TelephonyService); the include
# comes first, so that its foregroundServiceType is the one used.
if [ ! -f $T/fwx/fwx30.apk ]; then
  mkdir -p $T/fwx/res/values
  echo '<manifest package="android"/>' > $T/fwx/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/><attr name="foregroundServiceType">'\
'<flag name="dataSync" value="0x01"/><flag name="mediaPlayback" value="0x02"/><flag name="phoneCall" value="0x04"/><flag name="location" value="0x08"/>'\
'<flag name="connectedDevice" value="0x10"/><flag name="mediaProjection" value="0x20"/><flag name="microphone" value="0x80"/></attr>'\
'<public type="attr" name="foregroundServiceType" id="0x01010599"/></resources>' > $T/fwx/res/values/a.xml
  aapt package -f -x -M $T/fwx/AndroidManifest.xml -S $T/fwx/res -F $T/fwx/fwx30.apk
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $T/fwx/fwx30.apk -I /usr/share/android-framework-res/framework-res.apk \
     -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_ 2> >(grep -v "ResourceType W" >&2)
