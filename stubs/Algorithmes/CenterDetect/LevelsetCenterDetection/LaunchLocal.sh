#!/bin/bash
# Stand-in for the FBLS center detection (Flux-Based Level Set), called as <gmcfRun> <out>.
# It computes nothing: the plain stand-in of ../../standin.sh copies the GMCF run's files of the parameter channel into <out>.
dir=$(cd "$(dirname "$0")" && pwd)
exec bash "$dir/../../standin.sh" "$dir" "$1" "$2" 'channel'
