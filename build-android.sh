#!/usr/bin/env bash
# Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources:
#   bash build-android.sh <project dir> <target dir>
# 1. unpacks every AAR listed by maven-dependency-plugin (target/aars.txt, target/test-aars.txt)
#    into target/aars/<artifactId>-<version>/ and rewrites the aapt2-only syntax aapt 1 rejects
#    (set AAPT_NORMALIZE=0 to see the raw errors);
# 2. copies their classes.jar (and libs/*.jar) contents into target/classes (test AARs: target/test-classes);
# 3. builds the empty libsqliteX.so stand-in from stubs/sqliteX.c into target/native;
# 4. builds src/main/assets/kjv_segond_bible.db from src/main/sql/kjv_segond_bible.sql (sqlite3 CLI);
# 5. runs aapt 1: R.java for the app and every library package into target/generated-sources/aapt,
#    resources into target/resources.ap_ (the command is written to target/aapt-command.txt).
set -euo pipefail

BASE="$(cd "${1:-.}" && pwd)"
TARGET="${2:-$BASE/target}"
mkdir -p "$TARGET"
TARGET="$(cd "$TARGET" && pwd)"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AARS="$TARGET/aars"
GEN="$TARGET/generated-sources/aapt"

for tool in aapt unzip gcc sqlite3; do
  command -v "$tool" >/dev/null || { echo "build-android.sh: '$tool' is missing (apt-get install -y aapt android-framework-res sqlite3 gcc unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "build-android.sh: $FRAMEWORK_RES is missing (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes"

# Rewrites aapt2-only syntax in an unpacked AAR's res/ into what aapt 1 accepts.
normalize_res() {
  local res="$1"
  if [ "${AAPT_NORMALIZE:-1}" = 0 ]; then return 0; fi
  # resources for API 30+ refer to framework names aapt's framework-res.apk (API 29) lacks
  find "$res" -mindepth 1 -maxdepth 1 -type d | { grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' || true; } | xargs -r rm -rf
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
}

RES_DIRS=()
PACKAGES=()
# Unpacks the AARs of a class-path list file into target/aars and their classes into $2.
unpack_list() {
  local list="$1" classes="$2" forapt="$3" aar name dir pkg
  [ -s "$list" ] || return 0
  IFS=':' read -r -a items < <(tr -d '\n' < "$list"; echo)
  for aar in "${items[@]}"; do
    [ -n "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$AARS/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    [ "$forapt" = yes ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      normalize_res "$dir/res"
      RES_DIRS+=("$dir/res")
    fi
    if { [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; } && [ -f "$dir/AndroidManifest.xml" ]; then
      pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
      if [ -n "$pkg" ]; then PACKAGES+=("$pkg"); fi
    fi
  done
}
unpack_list "$TARGET/aars.txt" "$TARGET/classes" yes
unpack_list "$TARGET/test-aars.txt" "$TARGET/test-classes" no

# The empty stand-in for the native SQLite library the app loads with System.loadLibrary("sqliteX").
mkdir -p "$TARGET/native"
gcc -shared -fPIC -o "$TARGET/native/libsqliteX.so" "$BASE/stubs/sqliteX.c"

# The bundled database, made from the SQL file kept in the repository.
SQL="$BASE/src/main/sql/kjv_segond_bible.sql"
ASSETS="$BASE/src/main/assets"
mkdir -p "$ASSETS"
if [ -f "$SQL" ]; then
  rm -f "$TARGET/kjv_segond_bible.db"
  sqlite3 -bail "$TARGET/kjv_segond_bible.db" < "$SQL"
  cp "$TARGET/kjv_segond_bible.db" "$ASSETS/kjv_segond_bible.db"
  echo "build-android.sh: built src/main/assets/kjv_segond_bible.db from src/main/sql/kjv_segond_bible.sql"
else
  echo "build-android.sh: src/main/sql/kjv_segond_bible.sql not found, asset database not built"
fi

# aapt 1: app res first (it takes precedence), then the AARs' res in Maven's resolution order.
rm -rf "$GEN"
mkdir -p "$GEN"
EXTRA="$(printf '%s\n' "${PACKAGES[@]}" | { grep -v -e '^com\.lorsalix\.kjvlsgbible$' -e '^$' || true; } | sort -u | paste -sd: -)"
CMD=(aapt package -f -m --auto-add-overlay)
if [ -n "$EXTRA" ]; then CMD+=(--extra-packages "$EXTRA"); fi
CMD+=(-M "$BASE/src/main/AndroidManifest.xml")
if [ -d "$BASE/src/main/res" ]; then CMD+=(-S "$BASE/src/main/res"); fi
for r in "${RES_DIRS[@]}"; do CMD+=(-S "$r"); done
CMD+=(-A "$ASSETS" -I "$FRAMEWORK_RES" -J "$GEN" -F "$TARGET/resources.ap_")
printf '%q ' "${CMD[@]}" > "$TARGET/aapt-command.txt"
echo >> "$TARGET/aapt-command.txt"
"${CMD[@]}"
echo "build-android.sh: aapt wrote $(find "$GEN" -name R.java | wc -l) R.java files and target/resources.ap_"
