package com.mngads.sdk.perf.vast.util;

/**
 * Stand-in for the mediation SDK's VAST tracker (the SDK is served by no registry): its URL (a_4,
 * with the macros filled in once sent), whether it was sent (b) and whether it may be sent again
 * (c).
 */
public class MNGTracker {
    public String a_4;
    public boolean b;
    public boolean c;

    public MNGTracker(String url) {
        this.a_4 = url;
    }
}
