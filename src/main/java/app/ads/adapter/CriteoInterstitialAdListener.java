/*
 * Maps the four Criteo interstitial callbacks one to one onto the owning bidding adapter. Only the
 * load event also involves the response.
 */
package app.ads.adapter;

import com.mngads.listener.CriteoInterstitialListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Relays Criteo interstitial events to the owner. response may be null, in which case it is
 * skipped.
 */
public class CriteoInterstitialAdListener implements CriteoInterstitialListener {
    public final NormenexBiddingAdapter owner;

    public final MNGRequestAdResponse response;

    public CriteoInterstitialAdListener(final NormenexBiddingAdapter owner, final MNGRequestAdResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void interstitialCriteoDidLoad() {
        if (response != null) {
            // The response is marked loaded before the owner hears of the load.
            response.notifyLoaded();
        }
        owner.interstitialDidLoad();
    }

    @Override
    public void interstitialCriteoDidFail(Exception exception) {
        // Failures reach the owner without notifying the response, even when one was supplied.
        owner.interstitialDidFail(exception);
    }

    @Override
    public void interstitialCriteoClicked() {
        owner.onAdClicked();
    }

    @Override
    public void interstitialCriteoDisappear() {
        // The dismissal is forwarded with no other work, and the response is not touched.
        owner.interstitialDisappear();
    }
}
