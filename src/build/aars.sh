#!/bin/bash
# Android libraries (.aar) for a plain Maven build; run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin:copy-dependencies has put every runtime .aar into target/aars.
#  - unzips each .aar into target/aar/<name>
#  - its classes.jar (and libs/*.jar) -> target/classes, so kotlinc, javac and surefire all see them
#  - its res/ -> an extra `aapt -S` (app's res first = highest priority), its package -> --extra-packages
#    (aapt writes an R.java for each library package with the app's final ids)
#  - runs aapt: R.java (all packages) + resources.ap_ for Robolectric
# usage: aars.sh BASEDIR BUILD_DIR OUTPUT_DIR FRAMEWORK_RES_APK R_OUT AAPT_OUT
set -euo pipefail
BASE=$1 BUILD=$2 CLASSES=$3 FW=$4 ROUT=$5 AOUT=$6
AARS=$BUILD/aars X=$BUILD/aar
rm -rf "$X" "$ROUT"; mkdir -p "$X" "$ROUT" "$AOUT" "$CLASSES"
S=(-S "$BASE/src/main/res"); PK=()
shopt -s nullglob
for a in "$AARS"/*.aar; do
  n=$(basename "$a" .aar); d=$X/$n
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 does not know aapt2's <id name="x"/> shorthand (lifecycle 2.6, activity 1.7, savedstate 1.2 use it)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' {} +
    S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PK+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=()
if [ ${#PK[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(printf '%s\n' "${PK[@]}" | sort -u | paste -sd:)"); fi
exec aapt package -f -m --auto-add-overlay -A "$BASE/src/main/assets" "${EXTRA[@]}" -J "$ROUT" -F "$AOUT/resources.ap_" \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW"
