#!/bin/bash
# Unpacks classes.jar (and libs/*.jar) of every copied AAR into target/classes, and each AAR's res/
# into target/aar-res/<name> for aapt.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar-res"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$target/classes"
  for jar in "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name"
    # Debian's aapt (v1) refuses a format on an android: attribute that a styleable re-declares.
    find "$target/aar-res/$name" -path '*values*' -name '*.xml' -exec sed -E -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    echo "$pkg" > "$target/aar-res/$name.package"
  fi
done
