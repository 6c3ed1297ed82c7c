/*
 * Relays Smart AdServer rewarded-video events to the NormenexBiddingAdapter for the bidding path
 * that carries an MNGRequestAdResponse. Load and show failures both become rewardedVideoError.
 * Shown, clicked, closed and reward events map to rewardedVideoAppeared, onAdClicked,
 * rewardedVideoClosed and rewardedVideoCompleted. Video events and end-card display are ignored.
 */
package app.ads.adapter;

import android.view.ViewGroup;

import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;

public class SasRewardedVideoCallback implements SASRewardedVideoManager.RewardedVideoListener {
    public final NormenexBiddingAdapter bridge;
    public final MNGRequestAdResponse response;

    public SasRewardedVideoCallback(NormenexBiddingAdapter bridge, MNGRequestAdResponse response) {
        this.bridge = bridge;
        this.response = response;
    }

    @Override
    public void onRewardedVideoAdLoaded(SASRewardedVideoManager rewardedVideoManager, SASAdElement sasAdElement) {
        // The null check lets this callback be built without a response, in which case only the
        // bridge is notified. Otherwise response.b() runs before rewardedVideoLoaded.
        if (response != null) response.b();
        bridge.rewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager rewardedVideoManager, Exception e) {
        bridge.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoAdShown(SASRewardedVideoManager sasRewardedVideoManager) {
        bridge.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoEvent(SASRewardedVideoManager sasRewardedVideoManager, int i) {

    }

    @Override
    public void onRewardedVideoAdFailedToShow(SASRewardedVideoManager rewardedVideoManager, Exception e) {
        bridge.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoAdClicked(SASRewardedVideoManager sasRewardedVideoManager) {
        // Clicks go to the bridge's general onAdClicked rather than a method specific to rewarded
        // video.
        bridge.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed(SASRewardedVideoManager rewardedVideoManager) {
        bridge.rewardedVideoClosed();
    }

    @Override
    public void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager sasRewardedVideoManager, ViewGroup viewGroup) {

    }

    @Override
    public void onRewardReceived(SASRewardedVideoManager rewardedVideoManager, SASReward reward) {
        // The SASReward's currency and amount become an MAdvertiseVideoReward. Completion is
        // driven by the reward event, not by the close event.
        bridge.rewardedVideoCompleted(new MAdvertiseVideoReward(reward.getCurrency(), reward.getAmount()));
    }
}
