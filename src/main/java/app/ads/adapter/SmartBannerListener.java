/*
 * Receives Smart banner callbacks for a single bid response, sizes the loaded banner view, and
 * reports load, failure and click to a NormenexBiddingAdapter. Expand, resize, collapse, close and
 * video events are ignored.
 */
package app.ads.adapter;

import android.util.Log;
import android.view.ViewGroup;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASBannerView;

import app.util.AppUtils;

/**
 * Forwards Smart banner events from a bidding response to the owning NormenexBiddingAdapter.
 * Results are forwarded without any timer check.
 */
public class SmartBannerListener implements SASBannerView.BannerListener {
    public final NormenexBiddingAdapter owner;

    /**
     * The bid response this banner was created for; it is told of a successful load before the
     * adapter is.
     */
    public final MNGRequestAdResponse response;

    public SmartBannerListener(final NormenexBiddingAdapter owner, final MNGRequestAdResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Load From Smart");
        // The height is in dp and is worked out by the adapter from the ad element. It is
        // converted to pixels with the adapter's context, while the width fills the parent.
        int height = NormenexBiddingAdapter.getAdHeight(owner, adElement);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(height, owner.context)));
        // The response is marked loaded before bannerDidLoad runs, and bannerDidLoad receives the
        // dp height rather than the pixel height.
        response.notifyLoaded();
        owner.bannerDidLoad(bannerView, height);
    }

    @Override
    public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Fail From Smart");
        // The Smart exception is wrapped as the cause of a new Exception rather than passed on as
        // is.
        owner.bannerDidFail(new Exception(e));
    }

    @Override
    public void onBannerAdClicked(SASBannerView sasBannerView) {
        owner.onAdClicked();
    }

    @Override
    public void onBannerAdExpanded(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdResized(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdCollapsed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdClosed(SASBannerView sasBannerView) {

    }

    @Override
    public void onBannerAdVideoEvent(SASBannerView sasBannerView, int event) {

    }
}
