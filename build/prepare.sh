#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): puts the classes of the unpacked AARs on
# the class path, makes R for the app and for each library package with Debian's aapt, and
# builds the photo-filter library's native stand-in. $1 is the build folder (target).
set -euo pipefail
out=${1:-target}
aars=$out/aars
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aapt" "$out/native"

# 1. Each AAR unpacked beside itself; its classes (classes.jar and libs/*.jar) go into the
#    output folder, which is on the compile and test class paths.
for aar in $(find "$aars" -name '*.aar'); do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
    done
done

# 2. R with aapt: the app's resources first, then each AAR's res folder that has files.
res_args=()
packages=()
while read -r manifest; do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
    fi
done < <(find "$aars" -name AndroidManifest.xml | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$out/aapt/resources.ap_"

# 3. The native library that EditFragment and EditFragment2 load.
gcc -shared -fPIC -o "$out/native/libNativeImageProcessor.so" stubs/native/NativeImageProcessor.c
