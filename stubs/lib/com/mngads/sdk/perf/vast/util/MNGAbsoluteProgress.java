package com.mngads.sdk.perf.vast.util;

/**
 * Stand-in for the mediation SDK's progress tracker that fires at a playhead offset (d, in ms).
 */
public class MNGAbsoluteProgress extends MNGTracker {
    public int d;

    public MNGAbsoluteProgress(String url, int offsetMs) {
        super(url);
        this.d = offsetMs;
    }
}
