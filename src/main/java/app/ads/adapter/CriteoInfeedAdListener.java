/*
 * Forwards the three Criteo banner callbacks to one bidding adapter, keeping the adapter and an
 * optional response for the listener's whole lifetime.
 */
package app.ads.adapter;

import android.view.View;

import com.mngads.listener.CriteoBannerListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Forwards Criteo banner events to the bidding adapter.
 */
public class CriteoInfeedAdListener implements CriteoBannerListener {

    /**
     * The adapter's bannerFrame must already be set when a load arrives, because its height is
     * read at that moment.
     */
    public final NormenexBiddingAdapter adHandler;
    public final MNGRequestAdResponse response;

    public CriteoInfeedAdListener(NormenexBiddingAdapter adHandler, MNGRequestAdResponse response) {
        this.adHandler = adHandler;
        this.response = response;
    }

    @Override
    public void bannerCriteoDidLoad(View v) {
        // The height comes from the requested frame, not from the loaded view.
        adHandler.infeedDidLoad(v, adHandler.bannerFrame.getHeight());
        // The response is optional and is touched only when one was supplied.
        if (response != null)
            response.b();
    }

    @Override
    public void bannerCriteoDidClicked() {
        adHandler.onAdClicked();
    }

    @Override
    public void bannerCriteoDidFail(Exception e) {
        // The exception reaches the adapter unchanged, and the response is not notified of the
        // failure.
        adHandler.infeedDidFail(e);
    }
}
