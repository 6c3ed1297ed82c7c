/*
 * Forwards a Facebook interstitial's load, click, error and dismissal to the bidding adapter that
 * created it, and marks the bid response as loaded when one was given. Each callback makes a
 * single call on owner, so the adapter sees events in the order the Facebook SDK raises them.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Relays Facebook interstitial events to the owner. Impression and display events are ignored.
 */
public class FacebookInterstitialAdListener implements InterstitialAdListener {
    public final NormenexBiddingAdapter owner;

    public final MNGRequestAdResponse response;

    public FacebookInterstitialAdListener(final NormenexBiddingAdapter owner, final MNGRequestAdResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Here the owner is told first and the response is marked after, the reverse of the Criteo
        // and Smart listeners.
        owner.interstitialDidLoad();
        // The response is optional; without it, only the owner hears of the load.
        if (response != null) {
            response.notifyLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The error's text becomes the message of a plain Exception.
        owner.interstitialDidFail(new Exception(error.toString()));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Dismissal is the only close signal the owner gets from this listener.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.interstitialDisappear();
    }
}
