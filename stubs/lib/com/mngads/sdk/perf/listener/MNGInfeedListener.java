package com.mngads.sdk.perf.listener;

/**
 * Stand-in for the mediation SDK's callbacks of a house infeed ad (the SDK is served by no registry).
 */
public interface MNGInfeedListener {
    void onInfeedLoaded(MNGAd ad);

    void onInfeedFailed(MNGAd ad, Exception exception);

    void onInfeedClicked(MNGAd ad);

    void onInfeedError(MNGAd ad, Exception exception);
}
