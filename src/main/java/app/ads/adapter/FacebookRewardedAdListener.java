/*
 * Turns Facebook rewarded video callbacks into the bidding adapter's rewarded events, one adapter
 * call per callback, and calls b() on the bid response when the video loads. Every Facebook
 * callback in this listener reaches the adapter; none is dropped.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Maps Facebook rewarded video callbacks onto the bidding adapter's rewarded events.
 */
public class FacebookRewardedAdListener implements RewardedVideoAdListener {

    public final NormenexBiddingAdapter adHandler;
    /**
     * May be null, in which case only the adapter hears of a load.
     */
    public final MNGRequestAdResponse response;


    public FacebookRewardedAdListener(NormenexBiddingAdapter adHandler, MNGRequestAdResponse response){
        this.adHandler = adHandler;
        this.response = response;
    }

    /**
     * Only the error message text is kept; the Facebook error code is not passed on.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        adHandler.rewardedVideoError(new Exception(error.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The response is marked before loading is reported.
        if (response != null)
            response.b();
        adHandler.rewardedVideoLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        adHandler.rewardedVideoClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The impression log is treated as the video appearing.
        adHandler.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Facebook gives no reward details here, so null is passed.
        adHandler.rewardedVideoCompleted(null);
    }

    @Override
    public void onRewardedVideoClosed() {
        adHandler.rewardedVideoClosed();
    }
}
