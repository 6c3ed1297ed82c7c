/*
 * Receives events from the AdContentView and re-posts load, error and click to the BannerView's
 * main-looper handler as notifiers, which pass the BannerView itself to the app listener. Shown
 * and completion events are dropped.
 */
package ads.banner;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;

public class BannerAdListener implements MNGAdListener {
    public final BannerView bannerView;

    public BannerAdListener(BannerView view) {
        bannerView = view;
    }

    @Override
    public void onAdLoaded(MNGAd ad) {
        bannerView.handler.post(new AdLoadedNotifier(bannerView));
    }

    @Override
    public void onError(MNGAd ad, final Exception exception) {
        bannerView.handler.post(new ErrorNotifier(bannerView, exception));
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked(MNGAd ad) {
        bannerView.handler.post(new AdClickedNotifier(bannerView));
        // adResponse is null after BannerView.destroy, so this check keeps a late click from
        // throwing; c() runs on the calling thread, not through the handler.
        if (bannerView.adResponse != null) {
            bannerView.adResponse.c();
        }
    }

    @Override
    public void onAdShownSelnoto() {
    }

    @Override
    public void notfiyAdCompleted(MNGAd ad) {
    }
}
