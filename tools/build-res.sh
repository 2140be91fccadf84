#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, links the app's and the libraries' resources with aapt,
# writes Robolectric's test_config.properties and makes the backend replacement's TLS key (www.freecharge.in).
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" --auto-add-overlay \
  --extra-packages "$EXTRA" -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.mobile.pos
PROPS
if [ ! -f $T/proxy-keystore.p12 ]; then
  keytool -genkeypair -alias proxy -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.freecharge.in" \
    -ext SAN=dns:www.freecharge.in -storetype PKCS12 -keystore $T/proxy-keystore.p12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias proxy -keystore $T/proxy-keystore.p12 -storepass changeit -file $T/proxy.cer
  keytool -importcert -alias proxy -file $T/proxy.cer -storetype PKCS12 -keystore $T/proxy-truststore.p12 -storepass changeit -noprompt
fi
