/*
 * Forwards Criteo banner callbacks to the shared NormenexBiddingAdapter. A load, a failure and a
 * click each map to a single bridge call.
 */
package app.ads.adapter;

import android.view.View;

import com.mngads.listener.CriteoBannerListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

public class CriteoBannerAdListener implements CriteoBannerListener {

    public final NormenexBiddingAdapter bridge;
    public final MNGRequestAdResponse response;

    public CriteoBannerAdListener(NormenexBiddingAdapter bridge, MNGRequestAdResponse response) {
        this.bridge = bridge;
        this.response = response;
    }

    @Override
    public void bannerCriteoDidLoad(View view) {
        // The reported height comes from the bridge's bannerFrame, not from the loaded view.
        // response.b() runs after the bridge is told, and only when a response was supplied.
        bridge.bannerDidLoad(view, bridge.bannerFrame.getHeight());
        if (response != null) response.b();
    }

    @Override
    public void bannerCriteoDidFail(Exception e) {
        bridge.bannerDidFail(e);
    }

    @Override
    public void bannerCriteoDidClicked() {
        bridge.onAdClicked();
    }
}
