/*
 * Runs on the banner's main-looper handler after a successful request and replaces the displayed
 * ad with a fresh AdContentView built from the stored response. The new view reports events to a
 * BannerAdListener and impressions to a ResponseCallback, and carries the refresh flag so a
 * refreshed ad does not report loading again.
 */
package ads.banner;

import android.widget.FrameLayout;

public class BannerViewAttacher implements Runnable {
    public final BannerView bannerView;
    public final boolean refresh;

    public BannerViewAttacher(BannerView view, boolean isRefresh) {
        bannerView = view;
        refresh = isRefresh;
    }

    @Override
    public void run() {
        // adResponse is null after BannerView.destroy, so an attacher posted before destroy does
        // nothing.
        if (bannerView.adResponse != null) {
            if (bannerView.contentView != null) {
                // The old content view is destroyed before being replaced, which also drops its
                // listener so it stops reporting.
                bannerView.contentView.destroy();
            }
            bannerView.contentView = new AdContentView(
                    bannerView.getContext(),
                    bannerView.adResponse,
                    new BannerAdListener(bannerView),
                    refresh,
                    new ResponseCallback(bannerView)
            );
            bannerView.contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // Resizes the BannerView itself to the response's dimensions before the new content is
            // added.
            BannerView.applyBannerSize(bannerView);
            bannerView.addView(bannerView.contentView);
        }
    }
}
