package com.mngads.listener;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Stand-in for the mediation SDK's callbacks that hand a house-ad answer carrying a winning bid to the bidding adapter (the SDK is served by no registry).
 */
public interface NormenexPerfListener {
    void bannerAdResponse(MNGRequestAdResponse response);

    void infeedAdResponse(MNGRequestAdResponse response);

    void interstitialAdResponse(MNGRequestAdResponse response);

    void nativeAdResponse(MNGRequestAdResponse response);

    void rewardedVideoAdResponse(MNGRequestAdResponse response);
}
