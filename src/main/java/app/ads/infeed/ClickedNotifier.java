/*
 * Posted runnable that reports a click to the app listener, naming the banner as the ad, and then
 * calls c() on the response.
 */
package app.ads.infeed;

public class ClickedNotifier implements Runnable {

    public final AdBannerView adView;

    public ClickedNotifier(AdBannerView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedClicked(adView);
        }
        if (adView.adResponse != null) {
            adView.adResponse.c();
        }
    }
}
