package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad listener (an ad service, not rebuilt).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
