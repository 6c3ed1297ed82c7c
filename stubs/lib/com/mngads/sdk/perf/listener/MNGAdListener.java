package com.mngads.sdk.perf.listener;

/**
 * Stand-in for the mediation SDK's callbacks of a rendered house ad (the SDK is served by no registry).
 */
public interface MNGAdListener {
    void onAdLoaded(MNGAd ad);

    void onError(MNGAd ad, Exception exception);

    void onAdClicked(MNGAd ad);

    void onAdShown();

    void onAdShownSelnoto();

    void notfiyAdCompleted(MNGAd ad);
}
