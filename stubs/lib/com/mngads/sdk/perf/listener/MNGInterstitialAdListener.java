package com.mngads.sdk.perf.listener;

/**
 * Stand-in for the mediation SDK's callbacks of a house interstitial (the SDK is served by no registry).
 */
public interface MNGInterstitialAdListener {
    void onAdLoaded(MNGAd ad);

    void onError(MNGAd ad, Exception exception);

    void onAdClicked(MNGAd ad);

    void onInterstitialDisplayed(MNGAd ad);

    void onInterstitialDismissed(MNGAd ad);
}
