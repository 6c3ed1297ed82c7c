/*
 * Adapts callbacks from the video ad view to InterstitialAdView's static helpers for errors,
 * completion, clicks and loads.
 */
package ad.interstitial;

import app.ads.sdk.core.banner.BannerAdView;

public class VideoViewListener implements BannerAdView.BannerAdCallback {
    public final InterstitialAdView view;

    public VideoViewListener(InterstitialAdView view) {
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
     * Unlike ImageViewListener, a shown event is forwarded here, straight to the view's ad
     * listener after a null check rather than through a static helper.
     */
    @Override
    public void onAdShown() {
        if (this.view.adListener != null) {
            this.view.adListener.onAdShown();
        }

    }
}
