package com.mngads.sdk.listener;

import com.mngads.sdk.nativead.MNGNativeAd;

/**
 * Stand-in for the mediation SDK's callbacks of a native house ad (the SDK is served by no registry).
 */
public interface MNGNativeAdListener {
    void onAdLoaded(MNGNativeAd ad);

    void onError(MNGNativeAd ad, Exception exception);

    void onAdClicked(MNGNativeAd ad);
}
