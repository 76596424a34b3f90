/* Stand-in for libmegjb, the billing SDK's native library that CmgameApplication loads:
   empty, so that System.loadLibrary("megjb") succeeds. Built by the pom with gcc. */
