package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener (an ad service, not rebuilt): every event
 * is a no-op unless overridden.
 */
public abstract class AdListener {
    /**
     * The real listener also offers onAdOpened, onAdClosed and onAdImpression as no-ops; they are
     * missing here.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
