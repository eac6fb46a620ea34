#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): links the app's and the AARs'
# resources with Debian's aapt into R classes and the resource apk Robolectric reads,
# and puts each unpacked AAR's classes on the class path.
set -euo pipefail
target=$1
aars=$target/aars
res_args=(-S src/main/res)
packages=com.renroria.library:com.renroria.hitebridge:com.renroria.camera:com.renroria.filemanager:com.renroria.zhi:com.zaldalia.ice:org.jalrinix.easypusher:com.mirevio.nfcupdate
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    # This aapt reads ids only in the <item type="id"> form.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  out=$target/classes
  case "$name" in monitor*) out=$target/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/hitebridge.ap_" --extra-packages "$packages"

# The stand-in JNI libraries of stubs/native under the names the classes load.
native=$target/native
mkdir -p "$native"
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" stubs/native/sdnative.c -o "$native/libnative.so" -lpthread
cp "$native/libnative.so" "$native/libmsend.so"
for lib in avcodec-57 avdevice-57 avfilter-6 avformat-57 avutil-55 postproc-54 swresample-2 swscale-4; do
  echo 'void empty(void) {}' | gcc -shared -fPIC -x c - -o "$native/lib$lib.so"
done
