/*
 * Relays BannerAdView and VideoAdView callbacks to the static notify methods of InfeedAdView;
 * shown and close events are ignored.
 */
package app.ads.infeed;

import app.ads.sdk.core.banner.BannerAdView;

public class BannerListener implements BannerAdView.BannerAdCallback {

    public final InfeedAdView adView;

    public BannerListener(InfeedAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onError(String message) {
        InfeedAdView.notifyError(adView, message);
    }

    @Override
    public void onReady() {
        // Loaded is reported only once the child says it is ready, not when the child is created.
        InfeedAdView.notifyLoaded(adView);
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onClose() {

    }
}
