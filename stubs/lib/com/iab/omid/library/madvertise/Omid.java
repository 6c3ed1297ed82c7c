package com.iab.omid.library.madvertise;

import android.content.Context;

/**
 * Stand-in for the Open Measurement SDK's entry point (an ad measurement service, not rebuilt):
 * it reports its version, and activating it always succeeds.
 */
public final class Omid {

    private Omid() {
    }

    public static String getVersion() {
        // This is a fixed string, not a version number like the one the real SDK returns.
        return "stand-in";
    }

    public static boolean activate(Context context) {
        return true;
    }
}
