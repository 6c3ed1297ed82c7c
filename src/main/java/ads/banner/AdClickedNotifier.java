/*
 * Posted to the banner's main-looper handler to report a click to the app's listener, passing the
 * BannerView; does nothing without a listener.
 */
package ads.banner;

public class AdClickedNotifier implements Runnable {
    public final BannerView bannerView;

    public AdClickedNotifier(BannerView view) {
        bannerView = view;
    }

    @Override
    public void run() {
        if (bannerView.adListener != null) {
            bannerView.adListener.onAdClicked(bannerView);
        }
    }
}
