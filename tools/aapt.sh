#!/usr/bin/env bash
# 1) unzip each AAR listed (in class-path order) in target/aars.txt / target/test-aars.txt
#    into target/aar/<name>/ / target/test-aar/<name>/
#    (fixing the few aapt2-only constructs aapt v1 rejects)
# 2) aapt v1: src/main/res + src/main/assets, stubs/assets, target/web-assets (+ every AAR's res/)
#    -> target/resources.ap_ and the app's R.java (target/generated-sources/r); every AAR package
#    gets an R whose R.<type> classes extend the app's (R_MODE=full: aapt --extra-packages writes
#    a full copy per package instead).
# Args: basedir builddir framework-res.apk
set -euo pipefail
base=$1; build=$2; fw=$3
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

fixres() {  # AAR res/ is written for aapt2; rewrite the few constructs aapt v1 rejects
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;          # <id/> is aapt2-only
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;  # no re-typing android: attrs
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    ' "$f"
  done
  # forward references to ids declared later in the same file: aapt v1 needs @+id
  find "$1/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
}
unpack() {  # listfile destroot -> prints unpacked dirs in order
  local list=$1 root=$2 aar name dir
  mkdir -p "$root"
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)  # e.g. appcompat_appcompat-1.3.1
    dir=$root/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fixres "$dir"; touch "$dir/.unpacked"
    fi
    echo "$dir"
  done
}
mkdir -p "$build/aar" "$build/test-aar"
unpack "$build/aars.txt" "$build/aar" > "$build/aar/dirs.txt"
unpack "$build/test-aars.txt" "$build/test-aar" > "$build/test-aar/dirs.txt"
mapfile -t dirs < "$build/aar/dirs.txt"

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res")     # first -S wins: app, then AARs in class-path order
pkgs=()
for dir in "${dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
# the app's own code and the stand-ins in stubs/ import R from more packages: they share the one table
mapfile -t own < <(grep -v '^#' "$base/tools/r-packages.txt" | grep .)
pkgs+=("${own[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()   # the app's assets, the stand-ins' (stubs/assets) and the served web libraries the pom unpacks
for a in "$base/src/main/assets" "$base/stubs/assets" "$build/web-assets"; do [ -d "$a" ] && assets+=(-A "$a"); done

gen=$build/generated-sources/r
ap=$build/resources.ap_
inputs=("$base/src/main/res" "$manifest" "$build/aars.txt" "$0" "$base/tools/r-packages.txt")
for ((i = 1; i < ${#assets[@]}; i += 2)); do inputs+=("${assets[i]}"); done
if [ -f "$ap" ] && [ -f "$gen/.complete" ] && [ -z "$(find "${inputs[@]}" -newer "$ap" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0   # keeps R.java unchanged, so javac can skip too
fi
rm -rf "$gen"; mkdir -p "$gen"
extra_args=()
[ "${R_MODE:-stubs}" = full ] && extra_args=(--extra-packages "$extra")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" "${extra_args[@]}" \
  -F "$ap"
if [ "${R_MODE:-stubs}" != full ]; then
  # Instead of a full copy of R per AAR package (--extra-packages: ~37 x 36k lines to compile),
  # each AAR package gets R.<type> classes that *extend* the app's R.<type>: the AARs' bytecode does
  # getstatic androidx/appcompat/R$id.x, which the JVM resolves in the superclass.
  app_r=$gen/${app_pkg//.//}/R.java
  sed -i 's/public static final class /public static class /' "$app_r"
  types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$app_r")
  for p in ${extra//:/ }; do
    d=$gen/${p//.//}; mkdir -p "$d"
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
      echo "}"; } > "$d/R.java"
  done
fi
touch "$gen/.complete"   # an interrupted run leaves no marker, so the next one starts over
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java, $(( ${#res_args[@]} / 2 )) res dirs -> $ap"
