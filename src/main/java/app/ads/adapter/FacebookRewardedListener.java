/*
 * Translates Facebook rewarded video callbacks into the matching FacebookAdapter rewarded events,
 * one call each. Errors become plain Exceptions holding the SDK message.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardedListener implements RewardedVideoAdListener {
    public final FacebookAdapter owner;

    public FacebookRewardedListener(FacebookAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad placementId, AdError error) {
        owner.rewardedVideoError(new Exception(error.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad placementId) {
        owner.rewardedVideoLoaded();
    }

    @Override
    public void onAdClicked(Ad placementId) {
        owner.rewardedVideoClicked();
    }

    @Override
    public void onLoggingImpression(Ad placementId) {
        // Facebook's impression log is the event the adapter reports as the video having appeared.
        owner.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // No reward details come with this callback, so completion is reported with a null reward.
        owner.rewardedVideoCompleted(null);
    }

    @Override
    public void onRewardedVideoClosed() {
        owner.rewardedVideoClosed();
    }

}
