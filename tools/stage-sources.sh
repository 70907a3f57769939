#!/usr/bin/env bash
# Lays out the sources that are in the build: src/main/java and stubs/java, less every file that staging.txt names
# (first-commit files still out of the build, each with its reason), in $2.
set -euo pipefail
ROOT=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
out=$(mktemp)
{ grep -vE '^(#|$)' "$ROOT/staging.txt" || true; } | awk '{print $1}' | sed 's#^src/main/java/##' | sort -u > "$out"
( cd "$ROOT/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
    | comm -23 - "$out" | tar -cf - -T - ) | tar -xf - -C "$OUT"
[ -d "$ROOT/stubs/java" ] && cp -r "$ROOT/stubs/java/." "$OUT/"
rm -f "$out"
echo "stage-sources: $(find "$OUT" -type f | wc -l) source files in the build"
