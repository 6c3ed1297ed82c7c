/*
 * Relays Smart AdServer rewarded-video events to a SmartAdapter, with one adapter method per
 * event: loaded, error for both load and show failures, appeared, clicked, closed and completed.
 * Video events and end-card display are ignored. Unlike SasRewardedVideoCallback, it holds no
 * response and makes no extra call on load.
 */
package app.ads.adapter;

import android.view.ViewGroup;

import com.mngads.models.MAdvertiseVideoReward;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;

public class SasRewardedVideoListener implements SASRewardedVideoManager.RewardedVideoListener {
    public final SmartAdapter adapter;

    public SasRewardedVideoListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardedVideoAdLoaded(SASRewardedVideoManager rewardedVideoManager, SASAdElement sasAdElement) {
        adapter.rewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager rewardedVideoManager, Exception e) {
        // Load and show failures share rewardedVideoError, so the adapter receives the same call
        // for both.
        adapter.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoAdShown(SASRewardedVideoManager sasRewardedVideoManager) {
        adapter.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoEvent(SASRewardedVideoManager sasRewardedVideoManager, int i) {

    }

    @Override
    public void onRewardedVideoAdFailedToShow(SASRewardedVideoManager rewardedVideoManager, Exception e){
        adapter.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoAdClicked(SASRewardedVideoManager sasRewardedVideoManager) {
        // Clicks use rewardedVideoClicked, an adapter method specific to rewarded video.
        adapter.rewardedVideoClicked();
    }

    @Override
    public void onRewardedVideoAdClosed(SASRewardedVideoManager rewardedVideoManager) {
        // The close is forwarded without any check of whether a reward was received.
        adapter.rewardedVideoClosed();
    }

    @Override
    public void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager sasRewardedVideoManager, ViewGroup viewGroup) {

    }

    /**
     * The SASReward's currency and amount become the reward passed on.
     */
    @Override
    public void onRewardReceived(SASRewardedVideoManager rewardedVideoManager, SASReward reward){
        adapter.rewardedVideoCompleted(new MAdvertiseVideoReward(reward.getCurrency(), reward.getAmount()));
    }
}
