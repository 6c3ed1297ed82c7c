package com.iab.omid.library.madvertise.adsession;

/**
 * Stand-in for the Open Measurement SDK's creative types (an ad measurement service, not rebuilt).
 */
public enum CreativeType {
    /**
     * This holds only some of the real enum's values, which also include DEFINED_BY_JAVASCRIPT.
     */
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO,
    AUDIO
}
