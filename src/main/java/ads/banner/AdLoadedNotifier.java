/*
 * Posted to the banner's main-looper handler to report a loaded ad to the app's listener, passing
 * the BannerView; does nothing without a listener.
 */
package ads.banner;

public class AdLoadedNotifier implements Runnable {
    public final BannerView bannerView;

    public AdLoadedNotifier(BannerView view) {
        bannerView = view;
    }

    @Override
    public void run() {
        if (bannerView.adListener != null) {
            bannerView.adListener.onAdLoaded(bannerView);
        }
    }
}
