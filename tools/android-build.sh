#!/bin/sh
# Unpacks the AAR libraries that Maven copied to target/aar (their classes join target/classes, or
# target/test-classes for the test ones), then makes R.java and the resource package with Debian's
# aapt (packages aapt and android-framework-res), and points Robolectric at that package.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out $T/aar/x
  for aar in $T/aar/$scope/*.aar; do
    x=$T/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$x" ]; then
      unzip -q -o "$aar" -d "$x"
      # aapt reads ids declared as <item type="id">, not as the newer <id> tag, and knows no
      # android:lStar (API 31), which SDK 35 reads from the platform
      [ -d "$x/res" ] && find "$x/res" -name '*.xml' -path '*values*' \
        -exec sed -i -e 's|<id name=|<item type="id" name=|' -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out || [ $? -eq 1 ]
    done
  done
done
# Library resources, and a package list for their R classes
res="" packages=""
for x in $T/aar/x/*; do
  if [ -d "$x/res" ] && [ -n "$(ls "$x/res")" ]; then
    res="$res -S $x/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "${packages#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.belvovik
PROPS
