/*
 * Checks that a shown house banner's impression waits until the banner has been visibly drawn for
 * long enough, and that the later viewability report separates visible time from total time. Each
 * test loads a banner into a host layout, drives draw passes by hand through drawFor, and reads
 * the resulting tracking requests from the shared AdServer. The tracking paths end in the string
 * form of adResponse.G, so both requests are matched to this banner only.
 */
package app.viewability.impression;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mngads.sdk.perf.util.MNGAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ads.AdServerSupport;
import ads.AdTestSupport;
import ads.banner.BannerView;
import stub.ads.AdServer;

/**
 * Impressions and viewability: the ImpressionTracker of a shown house banner takes a snapshot on
 * each draw, fires the impression once the ad has been visible for the ad's period (1 s from the
 * stand-in, at half its size, half its area and alpha 0.5), and reports the visible and total
 * seconds to the ad's viewability URL after its maxViewabilityTime (30 s).
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {

    @Test
    public void countsVisibleTimeAndReportsImpressionAndViewability() throws Exception {
        AdServer server = AdServerSupport.server();
        BannerView banner = shownBanner();
        String id = String.valueOf(banner.adResponse.G);

        // faded below the ad's alpha, the banner is drawn for 1.5 s and counts as hidden
        banner.setAlpha(0.3f);
        // About 30 draw passes at alpha 0.3, 50 ms apart; a wait of 0 only checks what has already
        // arrived.
        drawFor(banner, 1500);
        assertNull(server.await("/track/impression/" + id, 0));

        banner.setAlpha(1f);
        long shown = System.currentTimeMillis();
        // 0.5 s of full-alpha drawing is still short of the 1 s visible period, so no impression
        // may have been sent yet.
        drawFor(banner, 500);
        assertNull(server.await("/track/impression/" + id, 0));
        // 0.7 s more brings visible drawing to about 1.2 s, past the period, so the impression
        // request is expected.
        drawFor(banner, 700);
        assertNotNull(server.await("/track/impression/" + id, 5000));

        // the report is due 30 s after the impression
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AdServer.Request report = server.await("/track/viewability/" + id, 5000);
        // The visible seconds must be at least the 1 s needed for the impression, and at most the
        // real time since full alpha plus 0.1 s of slack.
        float visible = Float.parseFloat(report.params.get("period"));
        float total = Float.parseFloat(report.params.get("total"));
        float sinceShown = (System.currentTimeMillis() - shown) / 1000f;
        assertTrue(visible + " of " + sinceShown, visible >= 1f && visible <= sinceShown + 0.1f);
        // Total must exceed visible by at least 1.4 s, which is the 1.5 s drawn at alpha 0.3 less
        // 0.1 s for the 50 ms spacing of draws.
        assertTrue(total + " vs " + visible, total >= visible + 1.4f);
        banner.destroy();
    }

    @Test
    public void timeNotShownIsNotCountedAsVisible() throws Exception {
        AdServer server = AdServerSupport.server();
        BannerView banner = shownBanner();
        String id = String.valueOf(banner.adResponse.G);
        drawFor(banner, 1200);
        assertNotNull(server.await("/track/impression/" + id, 5000));

        // the banner is hidden for the last 1.5 s before the report
        banner.setVisibility(View.INVISIBLE);
        // These 1.5 s of draws go into the total but must not be counted as visible, which the 1.4
        // s margin below checks.
        drawFor(banner, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AdServer.Request report = server.await("/track/viewability/" + id, 5000);
        float visible = Float.parseFloat(report.params.get("period"));
        float total = Float.parseFloat(report.params.get("total"));
        assertTrue(total + " vs " + visible, total >= visible + 1.4f);
        banner.destroy();
    }

    /** A house banner loaded into the host layout. */
    private static BannerView shownBanner() throws Exception {
        FrameLayout host = AdTestSupport.hostLayout();
        BannerView banner = new BannerView(host.getContext(), "/4242/home/image", new MNGAdSize(320, 50));
        host.addView(banner);
        banner.loadAd();
        AdTestSupport.waitFor(() -> banner.contentView != null);
        return banner;
    }

    /**
     * Draws the view's tree every 50 ms for the given time, as the screen's frames would.
     */
    private static void drawFor(BannerView banner, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass fires the OnDraw listeners, where the tracker takes its snapshot, then
            // runs the main looper so that work they posted executes before the next frame.
            banner.getViewTreeObserver().dispatchOnDraw();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
