/*
 * Tests VastParser on VAST documents from the ad server, both through fetch on a tag URL and
 * through parseResponse on literal document text. Every parse runs on its own thread through
 * offMain. A resolved tag yields an MNGVastConfiguration into which the trackers found along the
 * wrapper chain are merged. A failure returns null and fires the gathered error trackers with a
 * code, which hits reads back once the dispatcher's pool has drained.
 */
package ad.vast;

import static ad.vast.VastTestSupport.BASE;
import static ad.vast.VastTestSupport.builder;
import static ad.vast.VastTestSupport.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.vast.util.MNGTracker;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Job: resolve a VAST tag of the stand-in ad server through its wrappers into the configuration
 * the player takes, off the main thread as AdRequestThread runs it; errors reach the error
 * trackers gathered on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

    @Before
    public void setUp() throws Exception {
        VastTestSupport.server();
    }

    /**
     * Blocks the test thread until the call finishes on a new single thread; any exception comes
     * back wrapped in an ExecutionException.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void tagResolvesThroughWrappersToTheMediaFileNearestTheAdShape() throws Exception {
        // a portrait ad: of the 16:9 and 4:3 files the server offers, 4:3 is the nearer
        MNGRequestBuilder portrait = builder(360, 640);
        VastParser parser = new VastParser();
        // The 2 in the path is the number of wrappers in front of the inline ad, and 201 keeps
        // this ad's tracker paths apart from those of the other tags.
        MNGVastConfiguration configuration = offMain(() -> (MNGVastConfiguration) parser.fetch(BASE + "vast/wrapper/2/201", portrait));

        assertEquals(Integer.valueOf(480), configuration.u.b);
        assertEquals(BASE + "media/video.mp4", configuration.u.d);
        assertEquals(Integer.valueOf(15000), configuration.r);
        assertEquals(BASE + "track/click/201", configuration.t);
        String track = BASE + "track/vast/201/";
        // Impressions list the inline ad's own first, then wrapper1, then wrapper2, with the
        // macros still unexpanded until the dispatcher sends them.
        assertEquals(Arrays.asList(track + "impression?ts=[TIMESTAMP]&cb=[CACHEBUSTING]", track + "wrapper1/impression",
                track + "wrapper2/impression"), urls(configuration.k));
        // Error trackers come in the reverse of the impression order, ending with the inline ad's
        // own.
        assertEquals(Arrays.asList(track + "wrapper2/error?code=[ERRORCODE]", track + "wrapper1/error?code=[ERRORCODE]",
                track + "error?code=[ERRORCODE]"), urls(configuration.a_4));
        assertEquals(3, configuration.q.size());
        assertEquals(3, configuration.n.size());
        assertEquals(BASE + "img/320x480.png?c=cc6633", configuration.w.c.a_4);
        assertEquals(BASE + "img/480x320.png?c=cc6633", configuration.v.c.a_4);

        // the same parser again answers from the response it read
        assertEquals(Integer.valueOf(480), offMain(() -> (MNGVastConfiguration) parser.fetch(BASE + "vast/wrapper/2/201", portrait)).u.b);
        // hits counts every request the server received for this path, so a single hit shows that
        // the second fetch made no request.
        assertEquals(1, hits("/vast/wrapper/2/201").size());

        // five wrappers are followed, a sixth is not
        assertNotNull(offMain(() -> new VastParser().fetch(BASE + "vast/wrapper/5/202", portrait)));
        // With six wrappers, parsing stops before the inline document, so /vast/inline/203 is
        // never requested.
        assertNull(offMain(() -> new VastParser().fetch(BASE + "vast/wrapper/6/203", portrait)));
        assertEquals(Collections.emptyList(), hits("/vast/inline/203"));
    }

    @Test
    public void errorsReachTheErrorTrackersWithTheirCodes() throws Exception {
        MNGRequestBuilder builder = builder(640, 360);
        // Each case puts a failing tag behind a wrapper whose Error URL carries that tag in its
        // path, so each code can be matched to its failure.
        for (String tag : new String[]{"vast/malformed", "vast/empty", "error/500"}) {
            String wrapper = "<VAST version=\"3.0\"><Ad id=\"1\"><Wrapper><VASTAdTagURI><![CDATA[" + BASE + tag
                    + "]]></VASTAdTagURI><Error><![CDATA[" + BASE + "track/vast/errors/" + tag
                    + "?code=[ERRORCODE]]]></Error></Wrapper></Ad></VAST>";
            // parseResponse takes the document text rather than a URL and then follows the tag
            // inside it.
            assertNull(offMain(() -> new VastParser().parseResponse(wrapper, builder)));
            // its error ping is in before the next document is parsed: the pings go out on a pool
            hits("/track/vast/errors/");
        }
        // A malformed document gives 100, an empty one behind a wrapper gives 303, and a server
        // error gives 301.
        assertEquals(Arrays.asList("/track/vast/errors/vast/malformed?code=100", "/track/vast/errors/vast/empty?code=303",
                "/track/vast/errors/error/500?code=301"), hits("/track/vast/errors/"));
        // a document without ads at the top
        assertNull(offMain(() -> new VastParser().fetch(BASE + "vast/empty", builder)));
    }

    /**
     * Collects each tracker's a_4 so that whole lists compare as strings.
     */
    private static List<String> urls(List<MNGTracker> trackers) {
        List<String> urls = new ArrayList<>();
        for (MNGTracker tracker : trackers) {
            urls.add(tracker.a_4);
        }
        return urls;
    }
}
