package com.iab.omid.library.madvertise.adsession;

/**
 * Stand-in for the Open Measurement SDK's impression types (an ad measurement service, not
 * rebuilt).
 */
public enum ImpressionType {
    /**
     * This holds only some of the real enum's values, which also include DEFINED_BY_JAVASCRIPT.
     */
    VIEWABLE,
    AUDIBLE
}
