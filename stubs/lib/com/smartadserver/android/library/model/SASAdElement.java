package com.smartadserver.android.library.model;

/**
 * Stand-in for the Smart AdServer SDK's loaded ad description (an ad service, not rebuilt): the
 * creative's heights in dp, 0 when it has none (full-screen ads).
 */
public class SASAdElement {
    public final int portraitHeight;
    public final int landscapeHeight;

    public SASAdElement(int portraitHeight, int landscapeHeight) {
        this.portraitHeight = portraitHeight;
        this.landscapeHeight = landscapeHeight;
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }

    public int getLandscapeHeight() {
        return landscapeHeight;
    }
}
