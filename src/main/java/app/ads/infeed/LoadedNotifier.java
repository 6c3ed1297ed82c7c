package app.ads.infeed;

/**
 * Posted runnable that tells the app listener the banner has loaded.
 */
public class LoadedNotifier implements Runnable {

    public final AdBannerView adView;

    public LoadedNotifier(AdBannerView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedLoaded(adView);
        }
    }
}
