/*
 * On success it stores the response on the ad at once, on whatever thread the request reports
 * from, then posts the loaded event. On failure it posts the error and leaves any stored response
 * alone.
 */
package app.ads.perf.sdk.rewarded;

import ads.response.AdRequestThread;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Hands the request's outcome to the rewarded video's listener on the main looper.
 */
public class RewardedAdRequestCallback implements AdRequestThread.Listener {
    public final RewardedVideoAd ad;

    public RewardedAdRequestCallback(RewardedVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onTaskSucceed(final MNGRequestAdResponse response) {
        ad.response = response;
        ad.handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, not when it is posted, so a listener
                // set in between still hears the event.
                if (ad.listener != null) {
                    ad.listener.onRewardedVideoLoaded();
                }
            }
        });
    }

    @Override
    public void onTaskFailed(final Exception exception) {
        ad.handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener != null) {
                    ad.listener.onRewardedVideoError(exception);
                }
            }
        });
    }
}
