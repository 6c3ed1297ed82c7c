/*
 * Receives the outcome of an ad request and forwards it to the ad's listener by posting a notifier
 * Runnable to the ad's handler, so the listener is called on that handler's thread, not the thread
 * reporting the result.
 */
package ad.interstitial;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import ads.response.AdRequestThread;

public class AdRequestCallback implements AdRequestThread.Listener {
    public final InterstitialAd ad;

    public AdRequestCallback(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onTaskSucceed(MNGRequestAdResponse response) {
        // The response is stored before posting, so it is already set on the ad when the posted
        // loaded notifier runs.
        this.ad.response = response;
        this.ad.handler.post(new AdLoadedNotifier(this.ad));
    }

    @Override
    public void onTaskFailed(Exception exception) {
        this.ad.handler.post(new AdErrorNotifier(this.ad, exception));
    }
}
