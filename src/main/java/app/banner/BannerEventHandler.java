/*
 * Routes a NativeAdContainer's interaction events back to the BannerView that created it. On
 * presentation it reports the load to the view's listener, cast to MngAdsNativeAdapter, and adds
 * the ad view sized from the view's MNGAdSize. It then starts the refresh countdown. Clicks go to
 * the same adapter.
 */
package app.banner;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.adapter.MngAdsNativeAdapter;
import app.ads.sdk.banner.listener.AdInteractionListener;
import app.ads.sdk.core.util.AdUtils;

/**
 * Listens to banner's events.
 */
public class BannerEventHandler implements AdInteractionListener {

    public final BannerView bannerView;

    public BannerEventHandler(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onBannerPresented(NativeAdContainer adContainer) {

        if (bannerView.listener != null) {
            // Reports this handler's banner, which is the adapter's own, and the adapter's
            // preferred height.
            MngAdsNativeAdapter adapter = (MngAdsNativeAdapter) bannerView.listener;
            adapter.bannerDidLoad(bannerView, adapter.mPreferredHeightDP);
        }

        int width = (int) AdUtils.dpToPx(bannerView.adSize.getWidth(), bannerView.context);
        int height = (int) AdUtils.dpToPx(bannerView.adSize.getHeight(), bannerView.context);
        // In case of Fullwidth ad set the Width of the banner view
        int widthParam = bannerView.adSize.getWidth() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT
                : width;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthParam, height);

        // Adds the view of the BannerView's current container, not the argument's;
        // BannerView.loadAd sets both to the same object before calling.
        bannerView.addView(bannerView.nativeAdContainer.adView, params);

        // Each presentation restarts the countdown, so the next reload is timed from when the ad
        // is displayed.
        bannerView.scheduleRefresh();
    }

    @Override
    public void onAdClicked(NativeAdContainer adContainer) {
        if (bannerView.listener != null) {
            ((MngAdsNativeAdapter) bannerView.listener).onAdClicked();
        }
    }
}
