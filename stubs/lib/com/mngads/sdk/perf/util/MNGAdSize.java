package com.mngads.sdk.perf.util;

/**
 * Stand-in for the mediation SDK's house-ad size in dp; a width of -1 means the full width.
 */
public class MNGAdSize {
    private final int width;
    private final int height;

    public MNGAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static MNGAdSize getMNGAdsHeight50Banner(int width) {
        return new MNGAdSize(width, 50);
    }

    public static MNGAdSize getMNGAdsHeight90Banner(int width) {
        return new MNGAdSize(width, 90);
    }

    public static MNGAdSize getMNGAdsSizeCustomRectangle(int width, int height) {
        return new MNGAdSize(width, height);
    }

    public static MNGAdSize getMNGAdsSizeHeight250Rectangle() {
        return new MNGAdSize(300, 250);
    }
}
