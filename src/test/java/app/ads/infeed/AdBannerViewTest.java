/*
 * Loads AdBannerView against the ad server through one helper, load. That helper attaches the view
 * to a host FrameLayout, records each listener callback as a string, and waits for an outcome. The
 * tests then check infeedView, the c_infeed request parameter, the parallax sizing against the
 * visible frame and AdConfig.topMargin, and what destroy leaves behind.
 */
package app.ads.infeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGInfeedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdServerSupport;
import ads.AdTestSupport;
import app.ads.config.AdConfig;
import app.ads.sdk.core.banner.BannerAdView;
import app.util.AppUtils;

/**
 * The infeed ad: AdBannerView loads a house ad, LoadAdTask adds an InfeedAdView with the ad's
 * view, a parallax ad fills the visible screen below the top band and keeps its content centred,
 * and the no-ad answer fails the load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    /**
     * Callers pass a CopyOnWriteArrayList, so waitFor can read the list while callbacks add to it.
     */
    private static AdBannerView load(FrameLayout host, String placement, final List<String> events) throws Exception {
        AdServerSupport.server();
        final AdBannerView infeed = new AdBannerView(host.getContext(), placement, 320, 250);
        infeed.setInfeedListener(new MNGInfeedListener() {
            @Override
            public void onInfeedLoaded(MNGAd ad) {
                events.add("loaded");
            }

            @Override
            public void onInfeedFailed(MNGAd ad, Exception exception) {
                events.add("failed: " + exception.getMessage());
            }

            @Override
            public void onInfeedClicked(MNGAd ad) {
                events.add("clicked");
            }

            @Override
            public void onInfeedError(MNGAd ad, Exception exception) {
                events.add("error: " + exception.getMessage());
            }
        });
        // The view is attached to the host before loadAd, so the parallax test can measure it
        // against the host's visible frame.
        host.addView(infeed, new FrameLayout.LayoutParams(320, 250));
        infeed.loadAd();
        // The first wait ends on either outcome: a child in infeedView for a filled ad, or an
        // event for no fill, where infeedView stays null.
        AdTestSupport.waitFor(() -> (infeed.infeedView != null && infeed.infeedView.getChildCount() > 0) || !events.isEmpty());
        AdTestSupport.finishPages(infeed);
        // This second wait covers the filled case, where no callback may have arrived yet when the
        // first wait ended.
        AdTestSupport.waitFor(() -> !events.isEmpty());
        return infeed;
    }

    @Test
    public void showsAnInfeedAd() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        AdBannerView infeed = load(AdTestSupport.hostLayout(), "/4242/feed/image", events);

        assertEquals("[loaded]", events.toString());
        // The request for an infeed placement carries c_infeed=1.
        assertEquals("1", AdTestSupport.lastAdRequest("/4242/feed/image").params.get("c_infeed"));
        BannerAdView shown = (BannerAdView) infeed.infeedView.getChildAt(0);
        assertTrue(shadowOf(shown.webView).getLastLoadDataWithBaseURL().data.contains("img/320x250.png"));
        // 250 is the height given to the AdBannerView constructor.
        assertEquals(250, infeed.infeedView.getHeight());

        infeed.destroy();
        // destroy releases the banner's WebView and removes the infeed from the host.
        assertNull(shown.webView);
        assertNull(infeed.getParent());
    }

    @Test
    public void parallaxAdFillsTheScreenAndCentresItsContent() throws Exception {
        FrameLayout host = AdTestSupport.hostLayout();
        AdBannerView infeed = load(host, "/4242/feed-parallax/image", new CopyOnWriteArrayList<>());

        int visibleHeight = AppUtils.getVisibleFrame(host.getContext())[1];
        // For example, with a visible height of 800 and a topMargin of 60, the infeed measures
        // 740.
        assertEquals(visibleHeight - AdConfig.topMargin, infeed.infeedView.getMeasuredHeight());
        // the ad sits at the top of the content: its view is centred in the screen below the band
        assertEquals(AdConfig.topMargin, infeed.infeedView.getChildAt(0).getY(), 0f);

        // destroyed, the ad no longer moves its content before each draw
        InfeedAdView destroyed = infeed.infeedView;
        infeed.destroy();
        // The child is moved to 0 and a pre-draw is sent; if the listener were still registered,
        // it would move the child back to topMargin.
        destroyed.getChildAt(0).setY(0f);
        host.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0f, destroyed.getChildAt(0).getY(), 0f);
    }

    @Test
    public void noAdFailsTheLoad() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        AdBannerView infeed = load(AdTestSupport.hostLayout(), "/4242/feed/none", events);

        assertEquals("[failed: No fill]", events.toString());
        // On no fill, no InfeedAdView is ever created.
        assertNull(infeed.infeedView);
    }
}
