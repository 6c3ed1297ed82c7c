package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen callback (an ad service, not rebuilt):
 * every event is a no-op unless overridden.
 */
public abstract class FullScreenContentCallback {
    /**
     * The real callback also has onAdImpression, which is missing here.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
