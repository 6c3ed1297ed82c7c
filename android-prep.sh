#!/usr/bin/env bash
# Prepares an Android app module for a plain-Maven build (no Gradle, no Android SDK):
#  1. unzips every AAR that Maven resolved (lists written by dependency:build-classpath),
#  2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (compile+runtime AARs)
#     or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
#  3. runs Debian's aapt over the app's res + every AAR's res:
#       -> target/generated-sources/r/**/R.java   (app R + one R per library package)
#       -> target/resources.ap_                   (compiled resources + manifest, read by Robolectric)
# Usage: android-prep.sh <project.basedir>      (run by Maven in generate-sources)
set -euo pipefail
BASEDIR="${1:-$PWD}"
cd "$BASEDIR"
T="$BASEDIR/target"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

AAR_DIR="$T/aar"
GEN="$T/generated-sources/r"
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$T/classes" "$T/test-classes"

# Library res is compiled by aapt2 upstream; rewrite the aapt2-only constructs old aapt rejects.
sanitize_res() {
  # framework-res.apk is API 29: resources for API 30+ (dirs like values-v31, color-night-v31) would
  # reference attrs/colors aapt does not know (android:lStar, @android:color/system_*). Drop them.
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  FW_ATTRS="$FW_ATTRS" DROPPED="$DROPPED" perl - "$1" <<'PERL'
use strict; use warnings; use File::Find;
my $res = shift;
my %fw = map { chomp; ($_ => 1) } do { open my $f, '<', $ENV{FW_ATTRS} or die; <$f> };
open my $dropped, '>>', $ENV{DROPPED} or die;
my (@values, @other);
find(sub { return unless -f && /\.xml$/;
           if ($File::Find::dir =~ m{/values[^/]*$}) { push @values, $File::Find::name } else { push @other, $File::Find::name } }, $res);
sub slurp { local $/; open my $f, '<', $_[0] or die "$_[0]: $!"; my $t = <$f>; close $f; $t }
sub spew  { open my $f, '>', $_[0] or die "$_[0]: $!"; print $f $_[1]; close $f }
# 1. <macro> (aapt2 only): collect, drop the definitions, inline every @macro/NAME use
my %macro;
for my $file (@values) { my $t = slurp($file); $macro{$1} = $2 while $t =~ m{<macro name="([^"]+)">(.*?)</macro>}sg; }
for my $file (@values, @other) {
  my $t = slurp($file); my $o = $t;
  $t =~ s{\s*<macro name="[^"]+">.*?</macro>}{}sg;
  for (1..5) { last unless $t =~ s{\@macro/([A-Za-z0-9_.]+)}{ exists $macro{$1} ? $macro{$1} : die "unknown macro $1 in $file\n" }ge; }
  if (grep { $_ eq $file } @values) {
    $t =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;          # <id/> -> <item type="id"/>
    $t =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;  # no format on android: attrs
    $t =~ s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    # android: attrs newer than API 29: drop from styleables (R.java gets an alias later), styles, xml
    $t =~ s{(<declare-styleable name="([^"]+)">)(.*?)(</declare-styleable>)}{
      my ($open, $sname, $body, $close) = ($1, $2, $3, $4);
      $body =~ s{<attr name="android:([A-Za-z0-9_]+)"\s*/>}{ $fw{$1} ? $& : do { print $dropped "$sname $1\n"; '' } }ge;
      "$open$body$close" }sge;
    $t =~ s{\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>}{ $fw{$1} ? $& : '' }ge;
    $t =~ s{<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g; # 30% dimens
  } else {
    # aapt2 allows forward references to ids defined later in a layout; aapt wants "@+id/"
    $t =~ s{"\@id/}{"\@+id/}g;
    $t =~ s{\s+android:([A-Za-z0-9_]+)="[^"]*"}{ $fw{$1} ? $& : '' }ge;
  }
  spew($file, $t) if $t ne $o;
}
PERL
}

# android: attributes that API-29 framework-res defines; newer ones are dropped from library res
FW_ATTRS="$T/framework-attrs.txt"
"$AAPT" dump resources "$FRAMEWORK_RES" | grep -o ' android:attr/[A-Za-z0-9_]*' | sed 's|.*/||' | sort -u > "$FW_ATTRS"
DROPPED="$T/dropped-styleable-attrs.txt"
: > "$DROPPED"

RES_ARGS=()
PKGS=()
i=0
# AARs built on the old support library: rewritten to androidx first, as Gradle's enableJetifier does
JETIFY='/(com/code-troopers/betterpickers|com/daimajia/swipelayout)/'
extract() { # $1 = aar file, $2 = where its classes go
  local aar="$1" dest="$2" d pkg j
  i=$((i+1))
  d="$AAR_DIR/$(printf '%03d' "$i")-$(basename "$aar" .aar)"
  mkdir -p "$d"
  if [[ "$aar" =~ $JETIFY ]]; then
    java -cp "$T/jetifier/*" "$BASEDIR/tools/Jetify.java" "$aar" "$d.jetified.aar" 2>/dev/null
    aar="$d.jetified.aar"
  fi
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*' 2> >(grep -v 'excluded filename not matched' >&2)
  done
  [ -d "$d/res" ] && sanitize_res "$d/res"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); else echo "android-prep: WARNING: no package in $(basename "$aar")'s manifest: no R class for it" >&2; fi
  fi
  return 0
}
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

while IFS= read -r aar; do [ -n "$aar" ] && extract "$aar" "$T/classes"; done < <(read_list "$T/aar-main.txt")
while IFS= read -r aar; do [ -n "$aar" ] && extract "$aar" "$T/test-classes"; done < <(read_list "$T/aar-test.txt")

# Optionally run the same rewrites over a copy of the app's own res (e.g. res taken from a build
# made with aapt2 / a newer SDK): mvn -Dandroid.sanitizeAppRes=true ...
if [ "${SANITIZE_APP_RES:-false}" = "true" ]; then
  rm -rf "$T/app-res"; cp -r "$APP_RES" "$T/app-res"; sanitize_res "$T/app-res"; APP_RES="$T/app-res"
fi

APP_PKG="$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)"
# EXTRA_PACKAGES: the stand-in libraries in stubs/ get their R class from the app's res
EXTRA="$(printf '%s\n' "${PKGS[@]}" ${EXTRA_PACKAGES//:/ } | grep -vx "$APP_PKG" | sort -u | paste -sd: -)"

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

if [ "${ANDROID_AAPT:-aapt}" = "aapt2" ]; then
  # aapt2: compile every res dir to flat files, then link. Needed when public.xml pins a type
  # other than attr to 0x..01 (e.g. anim = 0x7f01xxxx): aapt (v1) aborts with "First type is not attr!".
  AAPT2="${AAPT2:-aapt2}"
  FLAT="$T/aapt2-flat"; rm -rf "$FLAT"; mkdir -p "$FLAT"
  LINK_R=()
  for ((k=${#RES_ARGS[@]}-1; k>=1; k-=2)); do   # aapt -S: first wins; aapt2 -R: last wins -> reverse
    out="$FLAT/$(basename "$(dirname "${RES_ARGS[$k]}")").zip"
    "$AAPT2" compile --dir "${RES_ARGS[$k]}" -o "$out"
    LINK_R+=(-R "$out")
  done
  "$AAPT2" compile --dir "$APP_RES" -o "$FLAT/app.zip"   # app res last: it wins
  "$AAPT2" link -o "$T/resources.ap_" --auto-add-overlay \
    --manifest "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${LINK_R[@]}" -R "$FLAT/app.zip" \
    "${ASSET_ARGS[@]}" \
    --java "$GEN" \
    --extra-packages "$EXTRA" \
    2> >(grep -v "generated id 'android:id/" >&2)
else
# App res first: it wins over library res; libraries are added as overlays (--auto-add-overlay).
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
fi
# Library code still reads R.styleable.<Styleable>_android_<attr> for the dropped attrs (e.g.
# androidx.core's ColorStateListItem_android_lStar): alias it to the same-named app attr's index.
sort -u "$DROPPED" | while read -r sty attr; do
  grep -rlE --include=R.java "int ${sty}_${attr} *=" "$GEN" | xargs -r perl -pi -e \
    "s{^(\\s*public static final int ${sty}_${attr}\\s*=\\s*(\\d+);)}{\$1\n        public static final int ${sty}_android_${attr} = \$2;}m"
  if ! grep -rqE --include=R.java "int ${sty}_android_${attr} *=" "$GEN"; then
    echo "android-prep: WARNING: dropped android:$attr from styleable $sty and found no '$attr' to alias" >&2
  fi
done
# aapt puts long Javadoc on every styleable; dropping it cuts R.java from ~85 MB to a fraction (faster javac)
find "$GEN" -name R.java -print0 | xargs -0 -r perl -0pi -e 's{[ \t]*/\*\*.*?\*/\n}{}gs'
echo "android-prep: $i AARs, $(( ${#RES_ARGS[@]} / 2 )) with res, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages"
