/*
 * Posted to the banner's main-looper handler to pass a load failure and its exception to the app's
 * listener with the BannerView; does nothing without a listener or after destroy clears it.
 */
package ads.banner;

public class ErrorNotifier implements Runnable {
    public final BannerView bannerView;
    public final Exception exception;

    public ErrorNotifier(BannerView view, Exception e) {
        bannerView = view;
        exception = e;
    }

    @Override
    public void run() {
        if (bannerView.adListener != null) {
            bannerView.adListener.onError(bannerView, exception);
        }
    }
}
