package com.mngads.sdk.perf.vast.util;

/**
 * Stand-in for the mediation SDK's progress tracker that fires at a fraction (d, 0 to 1) of the
 * media duration, such as the quartiles.
 */
public class MNGFractionalProgress extends MNGTracker {
    public float d;

    public MNGFractionalProgress(String url, float fraction) {
        super(url);
        this.d = fraction;
    }
}
