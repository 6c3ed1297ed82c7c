/*
 * Reports events from the VideoAdView or BannerAdView in AdContentView to the content view's
 * listener; shown and close are ignored.
 */
package ads.banner;

import app.ads.sdk.core.banner.BannerAdView;

public class VideoAdCallback implements BannerAdView.BannerAdCallback {
    public final AdContentView contentView;

    public VideoAdCallback(AdContentView view) {
        contentView = view;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onReady() {
        // Load and error reports are skipped for refreshed ads and after destroy clears the
        // listener, while clicks are reported even on refresh.
        if (contentView.listener != null && !contentView.refresh) {
            contentView.listener.onAdLoaded(null);
        }
    }

    @Override
    public void onError(String error) {
        if (contentView.listener != null && !contentView.refresh) {
            // The error string is wrapped in a new Exception with a null ad.
            contentView.listener.onError(null, new Exception(error));
        }
    }

    @Override
    public void onAdClicked() {
        AdContentView.notifyClicked(contentView);
    }
}
