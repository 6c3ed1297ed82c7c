/*
 * Acts as the listener of InfeedAdView and reposts every callback to the banner's handler as a
 * notifier runnable. The app listener is therefore called on that handler and receives the banner,
 * not the null ad passed in here.
 */
package app.ads.infeed;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGInfeedListener;

public class InfeedListenerForwarder implements MNGInfeedListener {

    public final AdBannerView adView;

    public InfeedListenerForwarder(AdBannerView adView) {
        this.adView = adView;
    }

    @Override
    public void onInfeedLoaded(MNGAd mngAd) {
        adView.handler.post(new LoadedNotifier(adView));
    }

    @Override
    public void onInfeedFailed(MNGAd mngAd, Exception e) {
        adView.handler.post(new FailedNotifier(adView, e));
    }

    @Override
    public void onInfeedClicked(MNGAd mngAd) {
        adView.handler.post(new ClickedNotifier(adView));
    }

    @Override
    public void onInfeedError(MNGAd mngAd, Exception e) {
        adView.handler.post(new ErrorNotifier(adView, e));
    }
}
