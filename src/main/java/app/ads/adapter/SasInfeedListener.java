/*
 * Reports Smart AdServer banner results to SmartAdapter as in-feed ads. On load it sizes the
 * banner view to full width and to the ad's height for the current orientation, then hands the
 * view and the dp height to infeedDidLoad. Failures and clicks are passed straight through.
 */
package app.ads.adapter;

import android.view.ViewGroup;

import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASBannerView;

/**
 * Loaded banners are reported as in-feed ads. Expand, collapse, resize, close and video events are
 * ignored.
 */
public class SasInfeedListener implements SASBannerView.BannerListener {

    public final SmartAdapter adapter;

    public SasInfeedListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement sasAdElement) {
        // The height is in dp, chosen for the current orientation. It is converted to pixels for
        // the layout, but infeedDidLoad receives the dp value; for example, 250 dp at density 2.0
        // gives 500 px.
        int height = adapter.portraitOrLandscapeHeight(sasAdElement);
        // The layout params are set before infeedDidLoad, so the adapter receives a view that is
        // already sized.
        sasBannerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) MNGUtils.convertDpToPixel(height, adapter.mContext)));
        adapter.infeedDidLoad(sasBannerView, height);
    }

    @Override
    public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
        // The SDK exception is passed on unchanged, not wrapped.
        adapter.infeedDidFail(e);
    }

    @Override
    public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

    }

    @Override
    public void onBannerAdExpanded(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdClosed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdResized(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdCollapsed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdClicked(SASBannerView sasBannerView) {
        // Clicks are the only banner interaction this listener relays.
        adapter.onAdClicked();
    }
}
