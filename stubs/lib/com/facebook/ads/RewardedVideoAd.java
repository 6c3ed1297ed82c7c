package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's rewarded video (an ad service, not rebuilt). A load
 * reports a plain loaded ad (see {@link BaseAd}); show() reports an impression and puts up a
 * full-screen placeholder (from an Activity); closing it counts as a watched video, so completed
 * and then closed are reported. An ad shows once.
 */
public class RewardedVideoAd extends BaseAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdLoadConfig.Builder<RewardedVideoAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * Unlike the real SDK, which starts its own activity, this stub shows nothing for a context
     * that is not an Activity, so completed and closed never follow the impression.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener shown = listener;
        shown.onLoggingImpression(this);
        FullScreenPlaceholder.show(context, "Rewarded video " + placementId, () -> {
            shown.onRewardedVideoCompleted();
            shown.onRewardedVideoClosed();
        });
        return true;
    }
}
