package com.mngads.sdk.perf.viewability;

/**
 * Stand-in for the mediation SDK's viewability rules.
 */
public class MAdvertiseViewability {

    /**
     * What makes a house ad viewable: minimum width (a_4) and height (b) in px, visible percent
     * (c), seconds in view (d) and minimum alpha (e).
     */
    public static class MAdvertiseViewabilitySettings {
        public int a_4;
        public int b;
        public int c;
        public float d;
        public float e;
    }
}
