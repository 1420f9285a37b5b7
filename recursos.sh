#!/bin/bash
# Run by Maven (pom.xml, generate-sources) in target/: unpacks the AARs that Maven copied to
# aar/main and aar/test, puts their classes.jar in classes/ or test-classes/ (as an APK would hold
# them), and writes R and the resource package with Debian's aapt, app and library res together.
# $1: the project's folder, $2: framework-res.apk
set -e
rm -rf aar/x generated-sources/r
mkdir -p aar/x generated-sources/r classes test-classes
S=''
P=''
for a in aar/main/*.aar aar/test/*.aar; do
  n=aar/x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$n"
  case $a in aar/main/*) out=classes;; *) out=test-classes;; esac
  unzip -qo "$n/classes.jar" -d $out -x 'META-INF/*'
  if [ -d "$n/res" ]; then S="$S -S $n/res"; fi
  P="$P:$(tr '\n' ' ' < "$n/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')"
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M "$1/src/main/AndroidManifest.xml" \
  -S "$1/src/main/res" $S -I "$2" -J generated-sources/r -F resources.ap_
