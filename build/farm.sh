#!/usr/bin/env bash
# Proven example: links every source file not listed in build/excludes.txt into target/src, so the
# compilers (sourceDirectory = target/src) see only those; the links lead back to the real files.
set -euo pipefail
cd "$1"; rm -rf target/src; mkdir -p target/src
find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | sort \
  | grep -vxF -f <(grep -v '^#' build/excludes.txt) \
  | while read -r f; do
      mkdir -p "target/src/$(dirname "${f#src/main/java/}")"
      ln -s "$PWD/$f" "target/src/${f#src/main/java/}"
    done
