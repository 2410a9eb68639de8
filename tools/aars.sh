#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aars and runs Debian's aapt over
# the app's resources and theirs: R for com.renbevia, com.renbevia.common and every AAR package.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res="" pkgs="com.renbevia.common"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  out=$T/classes
  [ "$name" = monitor ] && out=$T/test-classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out"
  # card.io's classes say Java 7 but carry no stack map frames (built for dex), which a JVM refuses:
  # as Java 6 class files (major version 50) the JVM verifies them the older way.
  [ "$name" = android-sdk ] && find $out/io/card -name '*.class' -exec sh -c \
    'for f; do printf "\0\062" | dd of="$f" bs=1 seek=6 count=2 conv=notrunc 2>/dev/null; done' sh {} +
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
