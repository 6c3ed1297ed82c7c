/*
 * Checks that OmidSessionManager opens a measurement session for each banner ad and records its
 * lifecycle. The load helper adds a BannerView to a host layout, loads it, and waits for the
 * content view, the page loads and the loaded event. The test then reads the events that the
 * session's AdSession recorded. An HTML ad gets the OM script injected and goes through register,
 * start, impression and finish. A VAST video also reports loading, playback start, quartiles and
 * completion as the main looper's clock advances.
 */
package ads.viewability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.iab.omid.library.madvertise.adsession.AdSession;
import com.mngads.MNGAdsFactory;
import com.mngads.sdk.perf.util.MNGAdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import ads.AdServerSupport;
import ads.AdTestSupport;
import ads.banner.BannerView;
import app.ads.sdk.core.banner.BannerAdView;

/**
 * OMID: once the SDK is initialized, OmidSessionManager injects the OM script into an HTML house
 * ad and opens, starts and finishes an OmidAdSession for it, and a VAST video's session hears it
 * load, its impression, its quartiles and its end, all through the OMID stand-in's AdSession.events.
 */
@RunWith(RobolectricTestRunner.class)
public class OmidSessionManagerTest {

    @Before
    public void freshManager() {
        // Resets the manager so sessions left by another test are not found at index 0.
        OmidSessionManager.instance = null;
    }

    private static BannerView load(FrameLayout host, String placement) throws Exception {
        BannerView banner = new BannerView(host.getContext(), placement, new MNGAdSize(320, 250));
        AdTestSupport.Events events = new AdTestSupport.Events();
        banner.setAdListener(events);
        host.addView(banner);
        banner.loadAd();
        // Pages can only be finished once the content view exists, so the waits run in this order
        // before the loaded event is awaited.
        AdTestSupport.waitFor(() -> banner.contentView != null);
        AdTestSupport.finishPages(banner);
        AdTestSupport.waitFor(() -> events.contains("loaded"));
        return banner;
    }

    @Test
    public void htmlAndVideoAdsReportThroughTheirSessions() throws Exception {
        String base = AdServerSupport.server().baseUrl();
        // Gives the video URL a duration of 15000 ms for the shadow media player, which is where
        // the 15000.0 in the expected start event comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/video.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        FrameLayout host = AdTestSupport.hostLayout();
        // The SDK is initialized before any banner loads so that sessions are opened for them.
        MNGAdsFactory.initialize(host.getContext());

        BannerView html = load(host, "/4242/home/html");
        // The HTML ad's WebView belongs to the first child of the content view; the data it loaded
        // must contain the session interface and end with the OM script tag served from the test
        // server.
        String page = shadowOf(((BannerAdView) html.contentView.getChildAt(0)).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("omidSessionInterface") && page.contains("src=\"" + base + "omid/omsdk.js\"></script></body>"));
        AdSession session = OmidSessionManager.getInstance().sessions.get(0).adSession;
        // After loading, the session is registered and started, but no impression has been
        // recorded yet.
        assertEquals("[registerAdView, start]", session.events.toString());
        // Destroying the banner records the impression, finishes the session and removes it from
        // the manager's list.
        html.destroy();
        assertEquals("[registerAdView, start, impressionOccurred, finish]", session.events.toString());
        assertTrue(OmidSessionManager.getInstance().sessions.isEmpty());

        BannerView video = load(host, "/4242/home/vast");
        session = OmidSessionManager.getInstance().sessions.get(0).adSession;
        // Advancing the clock 16 seconds, past the 15-second video, drives playback through every
        // quartile to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        video.destroy();
        assertEquals("[registerAdView, start, loaded:skippable=false,autoPlay=true,position=STANDALONE, start:15000.0,0.0, "
                        + "playerStateChange:NORMAL, impressionOccurred, firstQuartile, midpoint, thirdQuartile, complete, finish]",
                session.events.toString());
    }
}
