/*
 * Tests the singleton TrackingDispatcher by calling it from a worker thread, as VastParser does,
 * and checking both the expanded URLs and the pings the server received. Each tracker's expanded
 * URL is written back into its a_4, so the assertions read it there. The server's recorded hits
 * show how many times each tracker went out, and hits waits for the dispatcher's pool to drain
 * before reading them.
 */
package ad.vast;

import static ad.vast.VastTestSupport.BASE;
import static ad.vast.VastTestSupport.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

import app.vast.parse.VastError;

import com.mngads.sdk.perf.vast.util.MNGTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Job: expand the VAST macros of each tracker and ping it once on the dispatcher's pool, off the
 * main thread as the parser calls it; a tracker that may repeat goes out each time; without a device
 * id, the other macros are still expanded.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingDispatcherTest {

    @Test
    public void trackersGoOutOnceWithTheirMacrosExpanded() throws Exception {
        VastTestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // The error code, app bundle and IFA come from the VastError, the context and the device
        // id that VastTestSupport.server sets.
        MNGTracker error = new MNGTracker(BASE + "track/macros/error?code=[ERRORCODE]&app=[APPBUNDLE]&ifa=[IFA]");
        MNGTracker progress = new MNGTracker(BASE + "track/macros/progress?t=[CONTENTPLAYHEAD]&type=[MEDIAMIME]&cb=[CACHEBUSTING]");
        // DEVICEUA is filled from WebSettings' default user agent; this path lies outside the
        // /track/macros/ prefix, so it is checked only through a_4.
        MNGTracker agent = new MNGTracker(BASE + "track/agent/[DEVICEUA]");
        MNGTracker pause = new MNGTracker(BASE + "track/macros/pause?at=[ADPLAYHEAD]");
        // With c set, pause is sent on both passes, while the other trackers go out only on the
        // first.
        pause.c = true;
        List<MNGTracker> trackers = Arrays.asList(error, progress, agent, pause);
        for (int i = 0; i < 2; i++) {
            // Each call runs on a new executor thread, and get blocks until sendTrackers returns;
            // the pings themselves are counted later through hits.
            Executors.newSingleThreadExecutor().submit(() -> TrackingDispatcher.getInstance()
                    .sendTrackers(trackers, VastError.VAST_LINEAR_AD_ERROR, 3723456, null, context, null)).get();
        }

        assertEquals(BASE + "track/agent/" + WebSettings.getDefaultUserAgent(context), agent.a_4);
        // 3723456 ms is 1 h, 2 min, 3 s and 456 ms, written as 01:02:03:456; the MIME type is
        // URL-encoded, and the cache buster is only checked to be eight digits.
        assertTrue(progress.a_4, progress.a_4.matches(".*\\?t=01:02:03:456&type=video%2Fmp4&cb=\\d{8}"));
        List<String> hits = hits("/track/macros/");
        // Sorting removes the pool's ordering, and the progress entry reuses the tracker's own
        // query so that the unpredictable cache buster matches.
        hits.sort(null);
        assertEquals(Arrays.asList(
                "/track/macros/error?code=400&app=" + context.getPackageName() + "&ifa=a1b2c3d4e5f60708",
                "/track/macros/pause?at=01:02:03:456",
                "/track/macros/pause?at=01:02:03:456",
                "/track/macros/progress?" + progress.a_4.substring(progress.a_4.indexOf('?') + 1)), hits);
    }

    @Test
    public void aDeviceWithoutAnIdStillGetsTheOtherMacrosExpanded() throws Exception {
        VastTestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // Clearing ANDROID_ID leaves the device without an id; the other macros must still be
        // replaced and the ping still sent.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        MNGTracker error = new MNGTracker(BASE + "track/noid/error?code=[ERRORCODE]&app=[APPBUNDLE]");
        Executors.newSingleThreadExecutor().submit(() -> TrackingDispatcher.getInstance()
                .sendTrackers(Arrays.asList(error), VastError.VAST_LINEAR_AD_ERROR, null, null, context, null)).get();

        // hits calls server again, which puts the preset device id back for later tests.
        assertEquals(Arrays.asList("/track/noid/error?code=400&app=" + context.getPackageName()), hits("/track/noid/"));
    }
}
