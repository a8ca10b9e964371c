#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,all}:
# their classes go into target/classes (main) or target/test-classes (test-only), their resources are rewritten
# for aapt v1 and compiled with the app's by Debian's aapt into unnamed.R, each library's R, and
# target/resources.ap_ (the resource apk Robolectric loads).
set -euo pipefail
pkg=$1
T=target
FW=/usr/share/android-framework-res/framework-res.apk
U=$T/aars/unpacked

if [ ! -f $T/aars/.unpacked ] || [ pom.xml -nt $T/aars/.unpacked ]; then
  rm -rf $U && mkdir -p $U $T/classes $T/test-classes
  for aar in $T/aars/all/*.aar; do
    name=$(basename "$aar" .aar); dir=$U/$name
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
    out=$T/test-classes; [ -f "$T/aars/main/$name.aar" ] && out=$T/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'module-info.class' 'META-INF/versions/*/module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec perl -pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
        s/<attr name="android:lStar"\s*\/>//g;' {} +
    fi
  done
  touch $T/aars/.unpacked
fi

# Every @+id of the app's layouts, declared up front (aapt v1 rejects a forward @id/x).
mkdir -p $T/generated-res/values
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res || true; } | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/generated-res/values/ids.xml

res=(-S src/main/res -S $T/generated-res)
extra=()
mkdir -p $T/merged-assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
for dir in $U/*; do
  [ -f "$T/aars/main/$(basename "$dir").aar" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/merged-assets/
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r --custom-package unnamed \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -M src/main/AndroidManifest.xml -I $FW \
  "${res[@]}" -A $T/merged-assets -F $T/resources.ap_

# androidx.core reads ColorStateListItem_android_lStar on API >= 31; aapt v1 cannot declare it: alias lStar.
grep -rl 'ColorStateListItem_lStar' $T/generated-sources/r | xargs -r perl -pi -e \
  's/^(\s*public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\w+);)/$1 public static final int ColorStateListItem_android_lStar=$2;/'
find $T/generated-sources/r -name Manifest.java -not -path '*/unnamed/*' -delete
