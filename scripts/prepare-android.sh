#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) from ${project.basedir}.
# Inputs (copied earlier in the same phase by maven-dependency-plugin; plexus-archiver
# has no 'aar'/'apklib' unarchiver, so we only *copy* them and unzip here):
#   target/aars/*.aar          compile/runtime-scope AARs
#   target/test-aars/*.aar     test-scope AARs (androidx.test:monitor ...)
#   target/apklibs/*.apklib    apklibs (src/ + res/ + AndroidManifest.xml)
# Outputs:
#   target/classes/**              classes.jar (+ libs/*.jar) of every AAR
#   target/test-classes/**         classes.jar of every test AAR
#   target/generated-sources/r/    R.java for the app package + every library package
#   target/torsalia.ap_               binary resource apk for Robolectric (test_config.properties)
#   target/native/libtorsalia.so      JNI library
set -euo pipefail
JAVA_HOME_ARG="$1"            # ${java.home} from Maven
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unjar() { # $1=jar $2=destdir ; unzip exits 11 when nothing but META-INF/ is inside (support-v4 umbrella AAR)
  unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
}

# 0. explode every archive into a directory of the same name minus extension
for f in $T/aars/*.aar $T/test-aars/*.aar $T/apklibs/*.apklib; do
  [ -f "$f" ] || continue
  d=${f%.*}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; unzip -q -o "$f" -d "$d"; fi
done

# 0b. source patches for apklibs compiled against android-all (which, unlike android.jar,
#     also contains @hide members): LinearLayout#hasDividerBeforeChildAt is protected there
f=$T/apklibs/viewpagerindicator/src/com/viewpagerindicator/IcsLinearLayout.java
[ -f "$f" ] && sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$f"
#     pull-to-refresh's setRefreshing() only shows the spinner: hand on to the refresh listener as a
#     released pull from the start does (the line's end anchor keeps a patched source from a second patch)
f=$T/apklibs/pulltorefresh/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java
[ -f "$f" ] && sed -i 's/setState(State.MANUAL_REFRESHING, doScroll);$/& if (null != mOnRefreshListener) { mOnRefreshListener.onRefresh(this); } else if (null != mOnRefreshListener2) { mOnRefreshListener2.onPullDownToRefresh(this); }/' "$f"

# 1. AAR classes -> class output dirs
#    (apklib libs/*.jar are deliberately ignored: viewpagerindicator ships an ancient android-support-v4.jar)
mkdir -p $T/classes $T/test-classes
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" $T/classes; done
done
for d in $T/test-aars/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" $T/test-classes
done

# 2. aapt: app res first (highest priority), then every library res dir
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
res_args=(-S src/main/res)
for d in $T/aars/*/ $T/apklibs/*/; do
  [ -d "${d}res" ] && res_args+=(-S "${d}res")
done
# --extra-packages: one R class per library, like AGP does: every AAR with a non-empty R.txt
# (AAR bytecode references its own <pkg>.R), plus every apklib (its sources use <pkg>.R).
extra=()
for d in $T/aars/*/; do
  [ -s "${d}R.txt" ] && extra+=("$(manifest_pkg "${d}AndroidManifest.xml")")
done
for d in $T/apklibs/*/; do extra+=("$(manifest_pkg "${d}AndroidManifest.xml")"); done
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
echo "aapt --extra-packages $extra_pkgs"
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra_pkgs" \
  -J $T/generated-sources/r \
  -F $T/torsalia.ap_

# 3. JNI library
mkdir -p $T/native
gcc -shared -fPIC -O2 -Wall \
  -I"$JAVA_HOME_ARG/include" -I"$JAVA_HOME_ARG/include/linux" \
  -o $T/native/libtorsalia.so src/main/jni/*.c
