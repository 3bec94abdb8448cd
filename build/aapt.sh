#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res/ + the res/ of every unpacked AAR.
# Outputs: target/generated-sources/r/**/R.java (app package + one R per library package)
#          target/resources.ap_ (compiled resources + binary manifest, loaded by Robolectric)
# Usage: aapt.sh <basedir> <target-dir> <app-package> <framework-res.apk> [android-all.jar] [stub R packages, colon-separated]
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PKG=$3; FRAMEWORK=$4; ANDROID_ALL_JAR=${5:-}; STUB_R_PKGS=${6:-}
AAPT=${AAPT:-aapt}
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/r
OUT_APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# unpack each AAR once: target/aar-files/*.aar -> target/aar/<name>/, target/aar-files-test -> target/aar-test/
unpack() { # <dir of .aar files> <dest dir>
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    local d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      if command -v unzip >/dev/null; then
        unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || [ $? -eq 11 ]
      else
        (cd "$d" && jar xf "$f")
      fi
    fi
  done
}
unpack "$TARGET/aar-files" "$AAR_DIR"
unpack "$TARGET/aar-files-test" "$TARGET/aar-test"

# make aapt2-era AAR values acceptable to aapt v1 (see AarResFix.java)
ATTRS=$TARGET/framework-attrs.txt
[ -s "$ATTRS" ] || "$AAPT" dump resources "$FRAMEWORK" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$ATTRS"
IDS_RES=$TARGET/generated-res/ids
API=$("$AAPT" dump badging "$FRAMEWORK" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'.*/\1/p")
java "$BASEDIR/build/AarResFix.java" "$AAR_DIR" "$ATTRS" "$IDS_RES" "$BASEDIR/src/main/res" "${API:-29}"

res_args=()
[ -d "$BASEDIR/src/main/res" ] && res_args+=(-S "$BASEDIR/src/main/res")
extra=()
shopt -s nullglob
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  # library package from the AAR's manifest
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1)
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res"); has_res=1
  fi
  if [ -n "$pkg" ] && { [ $has_res = 1 ] || [ -s "$d/R.txt" ]; }; then
    [ "$pkg" != "$APP_PKG" ] && extra+=("$pkg")
  fi
done
res_args+=(-S "$IDS_RES")
# stand-ins in stubs/ whose R the code names get one made from the app's resources
[ -n "$STUB_R_PKGS" ] && extra+=(${STUB_R_PKGS//:/ })
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra_csv:+--extra-packages "$extra_csv"} \
  -J "$GEN" -F "$OUT_APK"
set +x
# put newer-API android attrs that AarResFix had to drop back into the generated R classes
[ -n "${ANDROID_ALL_JAR:-}" ] && java "$BASEDIR/build/RStyleableFix.java" "$AAR_DIR" "$GEN" "$ANDROID_ALL_JAR"
exit 0
