# Run by pom.xml in target/: unpacks each AAR (classes into classes/, test AARs' into test-classes/) and links
# the app's resources with theirs through Debian's aapt into R.java for every package and resources.ap_.
mkdir -p classes test-classes generated-sources/r
for a in aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -d "$d/res" ] && res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for a in test-aar/*.aar; do
    unzip -p "$a" classes.jar > test-aar/classes.jar && unzip -qo test-aar/classes.jar -d test-classes
done
aapt package -f -m --non-constant-id --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
    --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
