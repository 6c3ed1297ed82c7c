/*
 * Relays Facebook banner events to the NormenexBiddingAdapter and logs loads and failures at
 * VERBOSE under the Normenex Bidding tag. Impressions are ignored.
 */
package app.ads.adapter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import normenex.bidding.FacebookBidder;
import app.util.AppUtils;

public class FacebookBannerAdListener implements AdListener {

    public final NormenexBiddingAdapter bridge;
    public final MNGRequestAdResponse response;

    public FacebookBannerAdListener(NormenexBiddingAdapter bridge, MNGRequestAdResponse response) {
        this.bridge = bridge;
        this.response = response;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Fail From FB");
        // The AdError's toString text becomes the Exception message, so the bridge sees the
        // failure only as a string.
        bridge.bannerDidFail(new Exception(adError.toString()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Load From FB");
        // response.b() runs before the bridge is notified, with no null check, so this path needs
        // a non-null response.
        response.b();
        FacebookBidder facebookBidder = bridge.facebookBidder;
        // The view and height are read from the bridge's FacebookBidder rather than from the Ad
        // argument, so they reflect whatever banner that bidder holds.
        bridge.bannerDidLoad(facebookBidder.bannerView, facebookBidder.bannerHeight);
    }

    @Override
    public void onAdClicked(Ad ad) {
        bridge.onAdClicked();
    }
}
