/* Stand-in for libmegjb.so, the native library of the Unicom payment SDK that UnionApplication
 * loads. The real one can't be had here; this one only lets System.loadLibrary("megjb") load. */
int megjb_loaded = 1;
