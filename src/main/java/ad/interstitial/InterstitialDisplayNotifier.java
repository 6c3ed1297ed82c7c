/*
 * Runnable that tells the ad's listener the interstitial was displayed, skipped when the listener
 * is null when it runs.
 */
package ad.interstitial;

public class InterstitialDisplayNotifier implements Runnable {
    public final InterstitialAd ad;

    public InterstitialDisplayNotifier(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.ad.listener != null) {
            this.ad.listener.onInterstitialDisplayed(this.ad);
        }

    }
}
