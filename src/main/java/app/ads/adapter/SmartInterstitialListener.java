/*
 * Forwards Smart interstitial callbacks to a NormenexBiddingAdapter and, when a bidding response
 * was supplied, notifies it on a successful load. Failures to load and to show both end in
 * interstitialDidFail, clicks and dismissal are passed on, and video events are ignored.
 */
package app.ads.adapter;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASInterstitialManager;

/**
 * Relays Smart interstitial events from a bidding response. Load is reported when the ad loads
 * rather than when it is shown.
 */
public class SmartInterstitialListener implements SASInterstitialManager.InterstitialListener {
    public final NormenexBiddingAdapter owner;

    /**
     * May be null, in which case a load is reported to the owner only.
     */
    public final MNGRequestAdResponse response;

    public SmartInterstitialListener(final NormenexBiddingAdapter owner, final MNGRequestAdResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onInterstitialAdLoaded(SASInterstitialManager sasInterstitialManager, SASAdElement sasAdElement) {
        if (response != null) {
            // The response is notified before the owner's interstitialDidLoad runs.
            response.notifyLoaded();
        }
        owner.interstitialDidLoad();
    }

    @Override
    public void onInterstitialAdShown(SASInterstitialManager sasInterstitialManager) {
        // no used, interstitialDidLoad() is called
    }

    @Override
    public void onInterstitialAdFailedToLoad(SASInterstitialManager sasInterstitialManager, Exception e) {
        owner.interstitialDidFail(e);
    }

    @Override
    public void onInterstitialAdFailedToShow(SASInterstitialManager sasInterstitialManager, Exception e) {
        // A failure to show reaches the same interstitialDidFail as a load failure, so the owner
        // cannot tell the two apart from the call.
        owner.interstitialDidFail(e);
    }

    @Override
    public void onInterstitialAdClicked(SASInterstitialManager sasInterstitialManager) {
        owner.onAdClicked();
    }

    @Override
    public void onInterstitialAdDismissed(SASInterstitialManager sasInterstitialManager) {
        owner.interstitialDisappear();
    }

    @Override
    public void onInterstitialAdVideoEvent(SASInterstitialManager sasInterstitialManager, int i) {
    }
}
