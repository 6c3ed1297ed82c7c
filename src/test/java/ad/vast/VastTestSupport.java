/*
 * Shared helpers for the VAST tests: they start the server with a preset device id, build request
 * builders, fetch a house ad through AdRequestThread and read the server's recorded hits. houseAd
 * builds on builder and registers the ad's media with ShadowMediaPlayer so that playback can run
 * under Robolectric. hits waits on TrackingDispatcher's pool, so it must be called after the calls
 * that queue pings.
 */
package ad.vast;

import static ads.AdTestSupport.waitFor;

import android.provider.Settings;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import ads.AdServerSupport;
import ads.response.AdRequestThread;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stub.ads.AdServer;

/**
 * The VAST tests' plumbing: the stand-in ad server of the library's tests, a request builder as
 * the library's callers fill it, a house ad as AdRequestThread hands it on, the tracker hits the
 * server received.
 */
public final class VastTestSupport {
    /**
     * The trailing slash lets relative paths such as track/... be appended directly.
     */
    public static final String BASE = "https://127.0.0.1:" + AdServer.DEFAULT_PORT + "/";

    /** The library tests' server (started once), and the id that a device has. */
    public static AdServer server() throws Exception {
        // This runs on every call, so a test that cleared ANDROID_ID gets the preset id back the
        // next time server is called, including through hits.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        return AdServerSupport.server();
    }

    /** A builder for an ad of w x h pixels (o and p), as the library's callers make it. */
    public static MNGRequestBuilder builder(int w, int h) {
        // houseAd replaces this placement through field a to choose another kind of ad.
        MNGRequestBuilder builder = new MNGRequestBuilder(RuntimeEnvironment.getApplication(), "/vast-test/vast", "");
        builder.o = w;
        builder.p = h;
        builder.s = true;
        builder.a();
        return builder;
    }

    /** The house ad that the server answers for a placement ending in kind, as AdRequestThread hands it on. */
    public static MNGRequestAdResponse houseAd(String kind, int w, int h) throws Exception {
        MNGRequestBuilder builder = builder(w, h);
        builder.a = "/vast-test/" + kind;
        // A one-slot array, so the anonymous listener can write the result that the polling lambda
        // reads.
        Object[] answer = new Object[1];
        new AdRequestThread(builder, new AdRequestThread.Listener() {
            @Override
            public void onTaskFailed(Exception exception) {
                answer[0] = exception;
            }

            @Override
            public void onTaskSucceed(MNGRequestAdResponse response) {
                answer[0] = response;
            }
        }).start();
        // Either callback fills the slot, so this also returns on failure.
        waitFor(() -> answer[0] != null);
        // Anything other than a response, such as the failure's exception, is rethrown inside an
        // AssertionError.
        if (!(answer[0] instanceof MNGRequestAdResponse)) {
            throw new AssertionError(answer[0]);
        }
        MNGRequestAdResponse response = (MNGRequestAdResponse) answer[0];
        // its media plays 15 s on the shadowed MediaPlayer
        String media = response.c0 != null ? response.c0.u.d : response.a_4;
        // MediaInfo takes a duration of 15000 ms and a preparation delay of 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(15000, 100));
        return response;
    }

    /** Path and query of each request received whose path starts with prefix, once the queued tracker pings are done. */
    public static List<String> hits(String prefix) throws Exception {
        // Polls until every task submitted to the pool has completed; a null pool means no ping
        // was ever queued.
        waitFor(() -> TrackingDispatcher.sThreadPool == null
                || TrackingDispatcher.sThreadPool.getCompletedTaskCount() == TrackingDispatcher.sThreadPool.getTaskCount());
        List<String> hits = new ArrayList<>();
        for (AdServer.Request request : server().requests()) {
            if (request.path.startsWith(prefix)) {
                // The query is added back only when present, so a bare path gets no trailing
                // question mark.
                hits.add(request.path + (request.query == null ? "" : "?" + request.query));
            }
        }
        return hits;
    }
}
