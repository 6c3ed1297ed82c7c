/*
 * A Runnable that, when run, builds an AdEventLogger on the ad's context and clears the entry for
 * adId under "rewarded_video_ad_id".
 */
package app.ads.perf.sdk.rewarded;

import com.ads.sdk.ad.event.AdEventLogger;

/**
 * Clears the stored value under the key that the rewarded request reads its ad id from.
 */
public class RewardedSavedAdIdRemover implements Runnable {
    public final RewardedVideoAd ad;
    public final int adId;

    public RewardedSavedAdIdRemover(RewardedVideoAd ad, int adId) {
        this.ad = ad;
        this.adId = adId;
    }

    @Override
    public void run() {
        new AdEventLogger(ad.context).clear(adId, "rewarded_video_ad_id");
    }
}
