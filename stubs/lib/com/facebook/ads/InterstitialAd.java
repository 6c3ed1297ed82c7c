package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's interstitial (an ad service, not rebuilt). A load
 * reports a plain loaded ad (see {@link BaseAd}); show() reports displayed and an impression,
 * puts up a full-screen placeholder (from an Activity) and reports dismissed when it is closed.
 * An ad shows once.
 */
public class InterstitialAd extends BaseAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * The real SDK shows the ad in its own activity, so any context works. Here a context that is
     * not an Activity shows nothing, yet displayed and impression are still reported and true is
     * returned.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener shown = listener;
        shown.onInterstitialDisplayed(this);
        shown.onLoggingImpression(this);
        FullScreenPlaceholder.show(context, "Interstitial ad " + placementId, () -> shown.onInterstitialDismissed(this));
        return true;
    }
}
