/*
 * Relays rewarded video events to an MngBridgeAdapter. Every event except load is passed straight
 * through. On load, the listener may route the ad response to the adapter's perfListener instead
 * of reporting a plain load.
 */
package app.ads.adapter;

import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

public class NormenexRewardedListener implements MAdvertiseRewardedVideoListener {

    public final MngBridgeAdapter handler;

    public NormenexRewardedListener(MngBridgeAdapter handler) {
        this.handler = handler;
    }

    @Override
    public void onRewardedVideoLoaded() {
        // When a perfListener is set and the response's d0 is non-null, the response goes to
        // rewardedVideoAdResponse instead of rewardedVideoLoaded. When d0 is null, or there is no
        // perfListener, the plain load is reported, so exactly one of the two calls is made.
        if (handler.perfListener != null) {
            MNGRequestAdResponse adResponse = handler.rewardedVideoAd.response;
            if (adResponse.d0 != null) {
                handler.perfListener.rewardedVideoAdResponse(adResponse);
            } else
                handler.rewardedVideoLoaded();
        }else
            handler.rewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoAppeared() {
        handler.rewardedVideoAppeared();
    }

    @Override
    public void onRewardedVideoError(Exception e) {
        handler.rewardedVideoError(e);
    }

    @Override
    public void onRewardedVideoCompleted(MAdvertiseVideoReward mAdvertiseVideoReward) {
        handler.rewardedVideoCompleted(mAdvertiseVideoReward);
    }

    @Override
    public void onRewardedVideoClosed() {
        handler.rewardedVideoClosed();
    }

    @Override
    public void onRewardedVideoClicked() {
        handler.rewardedVideoClicked();
    }
}
