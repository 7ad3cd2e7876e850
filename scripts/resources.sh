#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips each AAR, puts its classes into target/classes, compiles
# src/main/res over the AARs' res with Debian's aapt, and compiles the R classes that aapt writes
# (this package's and each AAR package's) at once, so that the given R.java stays out of the build.
# Arguments: target dir, android-all class path.
set -e
T=$1; CP=$2; B=$(cd "$(dirname "$0")/.." && pwd); A=$T/aars; S=; P=
mkdir -p "$T/classes"
cd "$A"
for a in *.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $A/$d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
cd "$B"
R=$T/generated-sources/r; OLD=$T/R.previous
[ -f "$R/com/calbedor/main/club/R.java" ] && cp "$R/com/calbedor/main/club/R.java" "$OLD"
rm -rf "$R"; mkdir -p "$R"
aapt package -f -m -J "$R" -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# The ids are constants compiled into the classes that use them: when they change, those classes
# are compiled again.
if [ -f "$OLD" ] && ! cmp -s "$OLD" "$R/com/calbedor/main/club/R.java"; then
  rm -rf "$T/classes/com/calbedor" "$T/test-classes/com/calbedor" "$T/maven-status"
fi
javac -nowarn -d "$T/classes" -cp "$CP" $(find "$R" -name '*.java')
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calbedor.main.club\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
