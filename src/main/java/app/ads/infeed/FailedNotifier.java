/*
 * Posted runnable that reports a failed request, or a forwarded failure, to the app listener
 * through onInfeedFailed.
 */
package app.ads.infeed;

public class FailedNotifier implements Runnable {

    public final AdBannerView adView;
    public final Exception e;

    public FailedNotifier(AdBannerView adView, Exception e) {
        this.adView = adView;
        this.e = e;
    }

    @Override
    public void run() {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedFailed(adView, e);
        }
    }
}
