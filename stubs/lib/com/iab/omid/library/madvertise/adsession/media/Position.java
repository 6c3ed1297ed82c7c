package com.iab.omid.library.madvertise.adsession.media;

/**
 * Stand-in for the Open Measurement SDK's ad positions (an ad measurement service, not rebuilt).
 */
public enum Position {
    /**
     * The real enum also has PREROLL, MIDROLL and POSTROLL.
     */
    STANDALONE
}
