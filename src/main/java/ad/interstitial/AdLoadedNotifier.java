/*
 * Runnable that tells the ad's listener its ad has loaded, skipped when the listener is null at
 * run time.
 */
package ad.interstitial;

public class AdLoadedNotifier implements Runnable {
    public final InterstitialAd ad;

    public AdLoadedNotifier(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.ad.listener != null) {
            this.ad.listener.onAdLoaded(this.ad);
        }

    }
}
