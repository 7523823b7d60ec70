#!/bin/bash
# Plain stand-in shared by the LaunchLocal.sh algorithm stand-ins of this stand-in root. The real
# algorithms are other programs that cannot be had here; this one computes nothing scientific.
# Called as: standin.sh <algorithm folder> <input folder> <output folder> <glob | channel>
# It prints the Parameters.sh of the algorithm folder, copies each input file matching the glob
# (with "channel": the files of the Parameters.sh channel) into the output folder, and writes
# progression=<percent> into the .run file of the algorithm folder.
# Exit codes: 1 the input is no folder, 2 no output folder given, 4 no input file to process.
dir=$1; in=$2; out=$3; pattern=$4
[ -d "$in" ] || { echo "Input path is not a directory: $in" >&2; exit 1; }
[ -n "$out" ] || { echo "No output directory defined" >&2; exit 2; }
echo "Parameters:"
grep -v '^#' "$dir/Parameters.sh"
if [ "$pattern" = channel ]; then
    pattern="*_$(sed -n 's/^channel=//p' "$dir/Parameters.sh")*"
fi
files=("$in"/$pattern)
[ -e "${files[0]}" ] || { echo "No input file found in $in" >&2; exit 4; }
n=0
for f in "${files[@]}"; do
    echo "Processing $(basename "$f")"
    cp "$f" "$out"/ || exit 4
    n=$((n + 1))
    echo "progression=$((100 * n / ${#files[@]}))" > "$dir/.run"
done
echo "progression=100" > "$dir/.run"
