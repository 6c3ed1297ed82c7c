package com.mngads.listener;

import com.mngads.models.MAdvertiseVideoReward;

/**
 * Stand-in for the mediation SDK's rewarded video callbacks (the SDK is served by no registry).
 */
public interface MAdvertiseRewardedVideoListener {
    void onRewardedVideoLoaded();

    void onRewardedVideoError(Exception exception);

    void onRewardedVideoAppeared();

    void onRewardedVideoCompleted(MAdvertiseVideoReward reward);

    void onRewardedVideoClosed();

    void onRewardedVideoClicked();
}
