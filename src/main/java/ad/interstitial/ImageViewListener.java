/*
 * Adapts callbacks from the image banner view to InterstitialAdView's static helpers, which
 * forward errors, completion, clicks and loads to the ad listener.
 */
package ad.interstitial;

import app.ads.sdk.core.banner.BannerAdView;

public class ImageViewListener implements BannerAdView.BannerAdCallback {
    public final InterstitialAdView view;

    public ImageViewListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    public void onAdError(String error) {
        InterstitialAdView.reportError(this.view, error);
    }

    @Override
    public void onAdCompleted() {
        InterstitialAdView.notifyCompleted(this.view);
    }

    @Override
    public void onAdClicked() {
        InterstitialAdView.notifyClicked(this.view);
    }

    @Override
    public void onAdLoaded() {
        InterstitialAdView.notifyLoaded(this.view);
    }

    /**
     * Left empty, so no shown event reaches the ad listener from an image ad through this
     * callback, unlike VideoViewListener.
     */
    @Override
    public void onAdShown() {
    }
}
