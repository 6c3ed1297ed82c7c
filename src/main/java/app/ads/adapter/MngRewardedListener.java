/*
 * Passes rewarded video events from the MNG listener interface straight to a
 * NormenexBiddingAdapter. Extra bidding bookkeeping is added only on load and on error.
 */
package app.ads.adapter;

import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.models.MAdvertiseVideoReward;

public class MngRewardedListener implements MAdvertiseRewardedVideoListener {

    public final NormenexBiddingAdapter adHandler;

    public MngRewardedListener(NormenexBiddingAdapter adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void onRewardedVideoLoaded() {
        // The bid phase is ended first, so that step completes before the adapter is told of the
        // load.
        adHandler.endBidPhase();
        adHandler.rewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoAppeared() {
        adHandler.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoError(Exception e) {
        // On failure, the static endPerfTaskSecond runs for this adapter before the error is
        // passed on.
        NormenexBiddingAdapter.endPerfTaskSecond(adHandler);
        adHandler.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoCompleted(MAdvertiseVideoReward mAdvertiseVideoReward) {
        adHandler.rewardedVideoCompleted(mAdvertiseVideoReward);
    }

    @Override
    public void onRewardedVideoClosed() {
        adHandler.rewardedVideoClosed();
    }

    @Override
    public void onRewardedVideoClicked() {
        adHandler.rewardedVideoClicked();
    }
}
