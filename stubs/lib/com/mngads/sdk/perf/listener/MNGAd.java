package com.mngads.sdk.perf.listener;

/**
 * Stand-in for the mediation SDK's house ad (a banner, an infeed or an interstitial that loads itself) (the SDK is served by no registry).
 */
public interface MNGAd {
    void loadAd();

    void destroy();
}
