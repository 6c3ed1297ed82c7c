/*
 * Runs on the banner's handler after a successful request and swaps in a new InfeedAdView for the
 * stored response.
 */
package app.ads.infeed;

public class LoadAdTask implements Runnable {

    public final AdBannerView adView;

    public LoadAdTask(AdBannerView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {

        // Does nothing when the response has been cleared, as happens after destroy.
        if (adView.adResponse != null) {
            //destroy previous view
            if(adView.infeedView != null) {
                // The old view's destroy detaches it from the banner before the new one is added.
                adView.infeedView.destroy();
            }
            //create new view
            adView.infeedView = new InfeedAdView(adView.getContext(), adView.adResponse,
                    new InfeedListenerForwarder(adView), new AdViewListener(adView));
            adView.addView(adView.infeedView);
        }
    }
}
