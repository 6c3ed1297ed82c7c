/*
 * Runs the host-app flow from start to end and prints the results instead of asserting them. It
 * starts the local AdServer and initializes the SDK on a hosted FrameLayout. It then adds and
 * loads a BannerView for a house-ad placement and finishes its web pages. Last, it prints the ad
 * response and the view tree, with each view's size and the HTML each web view was given. The
 * listener subclass keeps the Events recording, which the second wait reads to learn that a
 * callback arrived.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mngads.MNGAdsFactory;
import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.util.MNGAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.banner.BannerView;

/**
 * The ad library's example (README): a host app's part, under Robolectric, with the stand-in ad
 * server in place of the ad service. It starts the SDK, puts a BannerView for a house-ad placement
 * into its layout, loads it and prints what the banner shows. Not part of the test run:
 * {@code mvn -B -q test -Dtest=HouseAdExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdExample {

    @Test
    public void showHouseBanner() throws Exception {
        // server() runs first so the ad server is listening before the SDK sends its first
        // request.
        System.out.println("Ad server (stand-in) at " + AdServerSupport.server().baseUrl());
        FrameLayout layout = AdTestSupport.hostLayout();

        // the host's part
        MNGAdsFactory.initialize(layout.getContext());
        final BannerView banner = new BannerView(layout.getContext(), "/4242/home/image", new MNGAdSize(320, 50));
        banner.setAdListener(new AdTestSupport.Events() {
            @Override
            public void onAdLoaded(MNGAd ad) {
                // Calling super keeps the event recorded in the Events list, which the wait below
                // reads through getAdListener.
                super.onAdLoaded(ad);
                System.out.println("Banner loaded");
            }

            @Override
            public void onError(MNGAd ad, Exception exception) {
                super.onError(ad, exception);
                System.out.println("Banner failed: " + exception.getMessage());
            }
        });
        layout.addView(banner);
        banner.loadAd();

        // the device's part that Robolectric leaves out: the ad's web page finishes loading
        AdTestSupport.waitFor(() -> banner.getChildCount() > 0);
        // Runs only once the banner has a child, since finishPages finds no web view before then.
        AdTestSupport.finishPages(banner);
        // The cast holds because the listener set above is an Events subclass; a non-empty list
        // covers both success and failure.
        AdTestSupport.waitFor(() -> !((AdTestSupport.Events) banner.getAdListener()).isEmpty());

        MNGRequestAdResponse ad = banner.getAdResponse();
        System.out.println("It shows house ad " + ad.G + ", \"" + ad.f + "\" (" + ad.g_3 + "), " + ad.N + "x" + ad.M + " dp:");
        print(banner, "  ");
    }

    private static void print(View view, String indent) {
        // Only web views show content, the data of their last loadDataWithBaseURL call; sizes are
        // the laid-out pixel sizes, 0x0 for a view never laid out.
        String shown = view instanceof WebView ? ": " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so the printed lines show the nesting.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
