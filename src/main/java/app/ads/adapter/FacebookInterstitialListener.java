/*
 * Forwards Facebook Audience Network interstitial callbacks to a FacebookAdapter, mapping load,
 * error, dismissal and click to the owner's matching methods, while display and impression logging
 * are ignored.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialListener implements InterstitialAdListener {

    public final FacebookAdapter owner;

    public FacebookInterstitialListener(FacebookAdapter owner) {
        this.owner = owner;

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.interstitialDisappear();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The SDK error is reduced to its message text and wrapped in a plain Exception for the
        // owner.
        owner.interstitialDidFail(new Exception(adError.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.interstitialDidLoad();
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
