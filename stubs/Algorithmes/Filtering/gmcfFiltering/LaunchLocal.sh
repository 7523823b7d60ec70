#!/bin/bash
# Stand-in for the GMCF filter (Geodesic Mean Curvature Flow), called as <raw> <out> 1.
# It computes nothing: the plain stand-in of ../../standin.sh copies every *.vtk of <raw> into <out>.
dir=$(cd "$(dirname "$0")" && pwd)
exec bash "$dir/../../standin.sh" "$dir" "$1" "$2" '*.vtk'
