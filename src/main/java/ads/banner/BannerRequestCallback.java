/*
 * Receives the result of one AdRequestThread run and hands it to the BannerView: a success stores
 * the response and posts a BannerViewAttacher, a failure is reported only for a non-refresh load.
 * Either way a visible banner rearms its refresh timer, which keeps the cycle going after
 * failures.
 */
package ads.banner;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import ads.response.AdRequestThread;

public class BannerRequestCallback implements AdRequestThread.Listener {
    public final BannerView bannerView;
    public final boolean refresh;

    public BannerRequestCallback(BannerView view, boolean isRefresh) {
        bannerView = view;
        refresh = isRefresh;
    }

    @Override
    public void onTaskFailed(final Exception exception) {
        if (!refresh) {
            bannerView.handler.post(new ErrorNotifier(bannerView, exception));
        }
        if (bannerView.visible) {
            bannerView.scheduleRefresh();
        }
    }

    @Override
    public void onTaskSucceed(MNGRequestAdResponse response) {
        // Stored before posting so the attacher, running later on the main thread, reads this
        // response.
        bannerView.adResponse = response;
        bannerView.handler.post(new BannerViewAttacher(bannerView, refresh));
        if (bannerView.visible) {
            bannerView.scheduleRefresh();
        }
    }
}
