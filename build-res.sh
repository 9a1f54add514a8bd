#!/bin/bash
# Links src/main/res (first, so it wins) with the res/ of every AAR through Debian's aapt against
# framework-res.apk, writing R.java for the app, for the packages that use their own R and for each
# library, plus de.miletix.ultimate.BuildConfig.
set -e
cd "$(dirname "$0")"
aars=android-deps/target/aar-res
out=target/generated-sources/r
mkdir -p "$out" target/aapt
res_args=(-S src/main/res)
pkgs="de.miletix.product.details:de.miletix.videoplayer:de.miletix.utils:de.miletix.networking"
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  res_args+=(-S "$dir")
  pkg=$(cat "$aars/$name.package")
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" --extra-packages "$pkgs" -F target/aapt/resources.ap_
mkdir -p "$out/de/miletix/ultimate"
cat > "$out/de/miletix/ultimate/BuildConfig.java" <<JAVA
package de.miletix.ultimate;

public final class BuildConfig {
  public static final int APPNEXUS_MEMBER_ID = ${APPNEXUS_MEMBER_ID:-0};
}
JAVA
