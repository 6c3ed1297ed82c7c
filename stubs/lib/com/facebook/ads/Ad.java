package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's common ad type (an ad service, not rebuilt): every ad
 * object of this package hands itself to its listener as an Ad.
 */
public interface Ad {
}
