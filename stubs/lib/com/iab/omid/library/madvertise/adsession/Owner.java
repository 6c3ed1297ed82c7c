package com.iab.omid.library.madvertise.adsession;

/**
 * Stand-in for the Open Measurement SDK's event owners (an ad measurement service, not rebuilt).
 */
public enum Owner {
    /**
     * The real enum also has JAVASCRIPT.
     */
    NATIVE,
    NONE
}
