#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources), after maven-dependency-plugin has copied
# every AAR into target/aar/{main,test}/ (copy-dependencies; Maven has no 'aar' unarchiver). It
#  0. unzips each AAR to target/aar/x/<scope>/<name>/;
#  1. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test-only AARs), so kotlin-maven-plugin and surefire see them;
#  2. runs aapt (Debian's aapt 1) over the app's res/ and every AAR's res/, generating R.java
#     for bike.x and for every AAR package, and a binary resource table target/android/resources.ap_;
#  3. compiles the R classes with javac into target/classes;
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# Needs: unzip, aapt (Debian package aapt), /usr/share/android-framework-res/framework-res.apk
# (Debian package android-framework-res; override with ANDROID_FRAMEWORK_RES).
# Args: <basedir> <build dir> <java.home>
set -euo pipefail
BASE=$1; T=$2; JHOME=$3
APP_PACKAGE=bike.x
AAR=$T/aar
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$T/android"

# 0. unzip the AARs
rm -rf "$AAR/x"
for scope in main test; do
  for f in "$AAR/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    # the test copy holds every AAR; keep only those not already on the main class path
    [ "$scope" = test ] && [ -f "$AAR/main/$n.aar" ] && continue
    mkdir -p "$AAR/x/$scope/$n"
    unzip -qo "$f" -d "$AAR/x/$scope/$n"
    # aapt 1 does not know the aapt2 shorthand <id name="x"/>: rewrite to <item type="id" name="x"/>.
    # android:lStar (API 31, androidx.core's ColorStateListItem styleable) is not in the API 29
    # framework-res.apk: drop it here; step 3 aliases R.styleable.ColorStateListItem_android_lStar.
    if [ -d "$AAR/x/$scope/$n/res" ]; then
      find "$AAR/x/$scope/$n/res" -path '*/values*/*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    fi
  done
done

# 1. classes
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for d in "$AAR/x/$scope"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
done

# 2. resources, linked against Debian's API 29 framework-res.apk (aapt 1 cannot read the
# SDK 35 resources.arsc inside android-all: "Entry offset ... points outside the Type's boundaries").
# Public framework IDs are stable, so the API 35 runtime resolves them the same way.
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for scope in main test; do
  for d in "$AAR/x/$scope"/*/; do
    [ -f "${d}AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -d "${d}res" ] && RES_ARGS+=(-S "${d}res")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && { [ -s "${d}R.txt" ] || [ -d "${d}res" ]; }; then
      PKGS+=("$pkg")
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$T/android/resources.ap_"

# 3. R classes. ColorStateListItem_android_lStar -> index of the app-namespace lStar attr
# (same float meaning), so androidx.core's ColorStateListInflaterCompat finds its field.
find "$GEN" -name R.java > "$T/android/r-sources.txt"
xargs sed -i -E 's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' < "$T/android/r-sources.txt"
if ! "$JHOME/bin/javac" -nowarn -encoding UTF-8 --release 8 -d "$T/classes" @"$T/android/r-sources.txt" > "$T/android/javac.log" 2>&1; then
  cat "$T/android/javac.log" >&2; exit 1
fi

# 4. Robolectric build-system config (binary resources mode)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-resources: $(wc -l < "$T/android/r-sources.txt") R classes, packages: $APP_PACKAGE:$EXTRA"
