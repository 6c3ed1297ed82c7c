/*
 * Runnable that, when run, passes the stored ad and exception to the ad's listener onError, and
 * does nothing if the listener is null at that moment.
 */
package ad.interstitial;

public class AdErrorNotifier implements Runnable {
    public final InterstitialAd ad;
    public final Exception error;

    public AdErrorNotifier(InterstitialAd ad, Exception error) {
        this.ad = ad;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.ad.listener != null) {
            this.ad.listener.onError(this.ad, this.error);
        }

    }
}
