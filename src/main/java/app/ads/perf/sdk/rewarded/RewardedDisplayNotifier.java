/*
 * A Runnable that, when run, tells the ad's current listener the video appeared; nothing happens
 * if no listener is set.
 */
package app.ads.perf.sdk.rewarded;

/**
 * Tells the rewarded video's listener that the video appeared.
 */
public class RewardedDisplayNotifier implements Runnable {
    public final RewardedVideoAd ad;

    public RewardedDisplayNotifier(RewardedVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onRewardedVideoAppeared();
        }
    }
}
