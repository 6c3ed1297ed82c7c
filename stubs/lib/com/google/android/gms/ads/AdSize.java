package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size (an ad service, not rebuilt): width and height
 * in dp.
 */
public final class AdSize {
    public final int width;
    public final int height;

    /**
     * No preset sizes such as BANNER exist here, and width and height are public fields instead of
     * getters.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
