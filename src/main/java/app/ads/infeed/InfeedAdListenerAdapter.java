/*
 * Listener for the AdContainerView that InfeedAdView builds. Load, click and error events go to
 * the notify methods of InfeedAdView, and the other callbacks are ignored.
 */
package app.ads.infeed;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;

public class InfeedAdListenerAdapter implements MNGAdListener {

    public final InfeedAdView adView;

    @Override
    public void notfiyAdCompleted(MNGAd mngAd) {

    }

    @Override
    public void onAdClicked(MNGAd mngAd) {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onAdLoaded(MNGAd mngAd) {
        InfeedAdView.notifyLoaded(adView);
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdShownSelnoto() {

    }

    @Override
    public void onError(MNGAd mngAd, Exception e) {
        // Only the exception's toString text is passed, because notifyError takes a message and
        // wraps it in a new Exception.
        InfeedAdView.notifyError(adView, e.toString());
    }

    public InfeedAdListenerAdapter(InfeedAdView  adView) {
        this.adView = adView;
    }
}
