/*
 * Posted runnable that passes an error from the rendered ad to the app listener through
 * onInfeedError, naming the banner.
 */
package app.ads.infeed;

public class ErrorNotifier implements Runnable {

    public final AdBannerView adView;
    public final Exception e;

    public ErrorNotifier(AdBannerView adView, Exception e) {
        this.adView = adView;
        this.e = e;
    }

    @Override
    public void run() {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedError(adView, e);
        }
    }
}
