#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test} into things
# a plain Maven build can use (run by maven-antrun-plugin in generate-sources):
#  1. classes.jar and libs/*.jar of every main AAR are unzipped into target/classes,
#     those of test-only AARs (androidx.test:monitor, ...) into target/test-classes;
#  2. Debian's aapt compiles src/main/res together with every AAR's res/ into
#     target/resources.ap_ (for Robolectric's binary resources) and writes R.java for the app
#     and for every library package that has resources into target/generated-sources/r.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aar.sh: needs Debian packages: apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi

stamp="$T/aar/done.stamp"   # skip the work when no input changed since the last run
if [ -f "$stamp" ] && [ -z "$(find "$(basename "$0")" src/main/AndroidManifest.xml src/main/res "$T/aar/main" "$T/aar/test" -newer "$stamp" -print -quit)" ]; then
  echo "aar.sh: up to date"
  exit 0
fi
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unzip_classes() { # <unpacked aar dir> <destination>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
res_args=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d="$T/aar/x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unzip_classes "$d" "$T/classes"
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  # a library whose R.txt is empty has no resources, so its code uses no R class
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  if [ ! -f "$T/aar/main/$(basename "$aar")" ]; then
    d="$T/aar/x/test-$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    unzip_classes "$d" "$T/test-classes"
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)
# The first -S wins when a resource is defined twice (the app's own res comes first);
# --auto-add-overlay takes in the libraries' resources that the app does not define.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
touch "$stamp"
