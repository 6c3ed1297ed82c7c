package com.mngads.util;

/**
 * Stand-in for the mediation SDK's ad frame (the SDK is served by no registry): a width and a
 * height in dp.
 */
public class MNGFrame {
    private final int width;
    private final int height;

    public MNGFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
