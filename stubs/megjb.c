/* Stand-in for the China Mobile billing SDK's native library megjb, which CmgameApplication loads:
   an empty library, so that System.loadLibrary finds one. */
