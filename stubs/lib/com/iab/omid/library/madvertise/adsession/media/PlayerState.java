package com.iab.omid.library.madvertise.adsession.media;

/**
 * Stand-in for the Open Measurement SDK's player states (an ad measurement service, not rebuilt).
 */
public enum PlayerState {
    /**
     * The real enum also has MINIMIZED, COLLAPSED, EXPANDED and FULLSCREEN.
     */
    NORMAL
}
