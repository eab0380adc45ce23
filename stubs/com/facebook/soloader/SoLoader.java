// Stand-in for SoLoader (Facebook's native-library loader). No native library is loaded here; it records that init
// ran, which React Native's instance manager stand-in requires before it builds a context, as the real one does.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static volatile boolean sInitialized;

    public static void init(Context context, boolean nativeExopackage) {
        sInitialized = context != null;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
