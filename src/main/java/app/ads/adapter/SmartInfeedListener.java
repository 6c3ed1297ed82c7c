/*
 * Relays a Smart AdServer banner bid to NormenexBiddingAdapter as an in-feed ad. On load, the
 * banner is sized to full width and the resolved ad height, and the bid response's b() is called
 * if a response was given. Only then does the adapter receive the view with the dp height.
 * Failures arrive wrapped, and clicks pass straight through.
 */
package app.ads.adapter;

import android.view.ViewGroup;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASBannerView;

/**
 * Relays Smart AdServer banner events to the bidding adapter; closed, expand, collapse, resize and
 * video events are ignored.
 */
public class SmartInfeedListener implements SASBannerView.BannerListener {

    public final NormenexBiddingAdapter adHandler;
    /**
     * Optional; null means there is no response to update on load.
     */
    public final MNGRequestAdResponse response;

    public SmartInfeedListener(NormenexBiddingAdapter adHandler, MNGRequestAdResponse response){
        this.adHandler = adHandler;
        this.response = response;
    }

    @Override
    public void onBannerAdClosed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement sasAdElement) {
        // The height is in dp; it is converted to pixels for the layout, while infeedDidLoad gets
        // the dp value.
        int height = NormenexBiddingAdapter.getAdHeight(adHandler, sasAdElement);
        // Full width, with the height fixed to the resolved ad height.
        sasBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(height, adHandler.context)));
        // b() runs before infeedDidLoad, so the response is already updated when the adapter
        // handles the load; a null response skips this step.
        if (response != null)
            response.b();
        adHandler.infeedDidLoad(sasBannerView, height);
    }

    @Override
    public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
        // Wrapped so the SDK exception becomes the cause.
        adHandler.infeedDidFail(new Exception(e));
    }

    @Override
    public void onBannerAdClicked(SASBannerView sasBannerView) {
        // Clicks reach the adapter directly, without touching the response.
        adHandler.onAdClicked();
    }

    @Override
    public void onBannerAdExpanded(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdCollapsed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdResized(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

    }
}
