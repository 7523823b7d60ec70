#!/bin/bash
# Stand-in for the SimAnn tracking (Simulated Annealing), called as <raw> <centersRun> <out>.
# It computes nothing: the plain stand-in of ../../standin.sh copies every file of <centersRun> into <out>.
dir=$(cd "$(dirname "$0")" && pwd)
exec bash "$dir/../../standin.sh" "$dir" "$2" "$3" '*'
