#!/bin/bash
# Stand-in for the SubSurf segmentation of nuclei (Subjective Surface), called as <raw> <centersRun> <out>.
# It computes nothing: the plain stand-in of ../../standin.sh copies the <raw> files of the parameter channel into <out>.
dir=$(cd "$(dirname "$0")" && pwd)
exec bash "$dir/../../standin.sh" "$dir" "$1" "$3" 'channel'
