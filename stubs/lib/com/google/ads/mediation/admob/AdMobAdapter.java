package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads mediation adapter class (an ad service, not rebuilt): only
 * its class object is used, as the key of a request's network extras.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
