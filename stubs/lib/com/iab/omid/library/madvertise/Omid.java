package com.iab.omid.library.madvertise;

import android.content.Context;

/**
 * Stand-in for the Open Measurement SDK's entry point (an ad measurement service, not rebuilt):
 * it reports its version and remembers whether it was activated.
 */
public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static boolean activate(Context context) {
        active = true;
        return true;
    }

    public static boolean isActive() {
        return active;
    }
}
