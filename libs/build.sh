#!/bin/bash
# Unpacks every AAR's classes into target/classes and makes R for the app and each library with Debian's aapt.
# aapt v1 has no navigation type: the app's graphs are compiled as xml resources.
set -e
cd "$(dirname "$0")/target"
rm -rf aars res gen && mkdir -p classes aars res gen
packages=() resources=()
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
        resources+=(-S "$dir/res")
    fi
done
cp -r ../../app/src/main/res/. res && mkdir -p res/xml && mv res/navigation/* res/xml && rmdir res/navigation
sed -i 's|@navigation/|@xml/|g' res/*/*.xml
aapt package -f -m --auto-add-overlay -M ../../app/src/main/AndroidManifest.xml -S res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J gen -F resources.apk
javac -nowarn -d classes $(find gen -name R.java)
