/*
 * Exercises BannerView against the shared AdServer, hosting each banner in a fresh activity. The
 * load helper fixes the sequence every test depends on. It starts the server, attaches the banner
 * and calls loadAd. It waits until content appears or a callback comes, finishes any web pages,
 * and then waits for the listener. The tests then read the package-visible fields contentView,
 * refreshTimer and webView. These show which view was chosen, whether a refresh is scheduled and
 * which tracker is live.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.mngads.sdk.perf.util.MNGAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ad.mraid.picture.MraidView;
import ad.vast.VastVideoView;
import ads.AdServerSupport;
import ads.AdTestSupport;
import app.ads.sdk.core.banner.BannerAdView;
import app.ads.sdk.core.common.AdTracker;
import app.video.view.VideoAdView;

/**
 * The banner: BannerView loads a house ad from the stand-in ad server, adds the view that
 * AdContentView picks for it and tells its listener, refreshes while its window shows and the
 * screen is on, releases a shown ad's impression tracker when the next is shown, and reports the
 * no-ad answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    private static BannerView load(FrameLayout host, String placement, int height, AdTestSupport.Events events) throws Exception {
        // Only makes sure the server is running; the instance itself is not needed here.
        AdServerSupport.server();
        BannerView banner = new BannerView(host.getContext(), placement, new MNGAdSize(320, height));
        banner.setAdListener(events);
        host.addView(banner);
        banner.loadAd();
        // Waits for either outcome: a content view for an ad, or an event such as the no-fill
        // error, which comes without any content view.
        AdTestSupport.waitFor(() -> banner.contentView != null || !events.isEmpty());
        // Pages are finished before the second wait, so a web-based ad's loaded event can follow.
        AdTestSupport.finishPages(banner);
        AdTestSupport.waitFor(() -> !events.isEmpty());
        return banner;
    }

    @Test
    public void showsAHouseBannerAndRefreshesWhileTheScreenIsOn() throws Exception {
        FrameLayout host = AdTestSupport.hostLayout();
        AdTestSupport.Events events = new AdTestSupport.Events();
        BannerView banner = load(host, "/4242/home/image", 50, events);

        assertEquals("[loaded]", events.toString());
        // The banner's height of 50 is sent as the request's h parameter.
        assertEquals("50", AdTestSupport.lastAdRequest("/4242/home/image").params.get("h"));
        BannerAdView shown = (BannerAdView) banner.contentView.getChildAt(0);
        assertTrue(shadowOf(shown.webView).getLastLoadDataWithBaseURL().data.contains("img/320x50.png"));
        // The layout height equals the requested 50; at Robolectric's default density of 1, dp and
        // pixels coincide.
        assertEquals(50, banner.getLayoutParams().height);

        // the window shows: the refresh is timed; the screen goes off and on again
        host.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Becoming visible schedules the refresh at once, with no looper run needed before the
        // check.
        assertNotNull(banner.refreshTimer);
        host.getContext().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast is delivered on the main looper, so the wait spins it until the
        // timer is cleared.
        AdTestSupport.waitFor(() -> banner.refreshTimer == null);
        host.getContext().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The user-present broadcast schedules the refresh again.
        AdTestSupport.waitFor(() -> banner.refreshTimer != null);
        banner.destroy();
        // destroy also detaches the banner from its host.
        assertNull(banner.getParent());
    }

    @Test
    public void eachShownAdReleasesThePreviousAdsTracker() throws Exception {
        BannerView banner = load(AdTestSupport.hostLayout(), "/4242/home/image", 50, new AdTestSupport.Events());
        AdContentView shown = banner.contentView;
        // Requesting the impression on the shown content sets webView to that ad's tracker, which
        // happens asynchronously, hence the wait.
        shown.onImpressionRequested(shown);
        AdTestSupport.waitFor(() -> banner.webView != null);
        AdTracker first = banner.webView;

        // the refreshed ad is shown
        banner.requestAd(true);
        // The refreshed ad arrives as a new AdContentView instance, compared by identity with the
        // one shown before.
        AdTestSupport.waitFor(() -> banner.contentView != shown);
        banner.contentView.onImpressionRequested(banner.contentView);
        // The second impression moves webView to the new ad's tracker, and the previous one has
        // been destroyed, so only the shown ad's tracker stays alive.
        AdTestSupport.waitFor(() -> banner.webView != first);
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void picksTheViewOfEachKind() throws Exception {
        // Robolectric's MediaPlayer accepts only data sources registered this way; this entry
        // gives the file a 15000 ms duration for the video kinds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdServerSupport.server().baseUrl() + "media/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        FrameLayout host = AdTestSupport.hostLayout();
        // Each pair maps the placement's last segment, which selects the ad kind, to the view
        // class expected as the content view's first child.
        String[][] kinds = {{"html", BannerAdView.class.getName()}, {"mraid", MraidView.class.getName()},
                {"video", VideoAdView.class.getName()}, {"vast", VastVideoView.class.getName()}};
        for (String[] kind : kinds) {
            AdTestSupport.Events events = new AdTestSupport.Events();
            // All kinds share one host, and each banner is destroyed before the next is loaded, so
            // only one is attached at a time.
            BannerView banner = load(host, "/4242/home/" + kind[0], 250, events);
            // The kind is the assertion message, naming the case that failed.
            assertEquals(kind[0], "[loaded]", events.toString());
            assertEquals(kind[1], banner.contentView.getChildAt(0).getClass().getName());
            banner.destroy();
        }
    }

    @Test
    public void noAdIsReported() throws Exception {
        AdTestSupport.Events events = new AdTestSupport.Events();
        BannerView banner = load(AdTestSupport.hostLayout(), "/4242/home/none", 50, events);

        assertEquals("[error: No fill]", events.toString());
        // Nothing is added on failure, so the banner has no children.
        assertEquals(0, banner.getChildCount());
    }
}
