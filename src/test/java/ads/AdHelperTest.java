/*
 * Checks AdHelper's static helpers against real Robolectric preferences. buildPreference prefixes
 * the caller's keywords with in-all entries and appends the event keyword. parseServer turns a
 * dispatcher JSON node and its hb children into a priority and MNGServer pair. firstPathSegment
 * takes the app id from a placement path, and isSdkOutdated reads the stored SDK version. Each
 * test gets a fresh Robolectric application, so the flag and version written here do not carry
 * over to the other test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.tracking.TrackingPreferences;

/**
 * AdHelper's targeting keywords, the dispatcher's server tree, the app id of a placement and the
 * SDK version check.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackingPreferences prefs = new TrackingPreferences(app);

    @Test
    public void keywordsGetTheInallPrefixAndTheEventKeywordLast() {
        // commit writes synchronously, so buildPreference reads the flag on the next line; with
        // the flag on, the keyword starts with two in-all entries, for example
        // inall=7;inall_hr=14;sport;news;goal;.
        prefs.prefs.edit().putBoolean("mng_in_all_flag", true).commit();
        MNGPreference given = new MNGPreference();
        given.setKeyword("sport;news");
        given.setAge(30);

        MNGPreference built = AdHelper.buildPreference(given, "goal", prefs, app);
        // The regex fixes the order: the two in-all entries, then the caller's keywords as given,
        // then the event keyword, each ended by a semicolon.
        assertTrue(built.getKeyword(), built.getKeyword().matches("inall=\\d{1,2};inall_hr=\\d{1,2};sport;news;goal;"));
        assertEquals(30, built.getAge());
        // The given preference keeps its keywords, so buildPreference builds a separate object
        // instead of appending to the caller's.
        assertEquals("sport;news", given.getKeyword());
    }

    @Test
    public void serverTreePlacementAppAndSdkVersion() throws Exception {
        JSONObject server = new JSONObject("{\"priority\":2,\"adapter\":\"app.ads.adapter.NormenexBiddingAdapter\","
                + "\"params\":{\"s\":\"/treeapp/banner\",\"timeout\":5000},\"hb\":[{"
                + "\"amazon\":{\"priority\":1,\"adapter\":\"AmazonAPS\",\"params\":{\"s\":\"/treeapp/banner\"}},"
                + "\"smart\":{\"priority\":2,\"adapter\":\"smartAdserverRtbHBinApp\",\"params\":{\"s\":\"/treeapp/banner\"}}}]}");
        // The first argument is the node's key, and the node's priority comes back as the pair's
        // first value. The params object becomes string values, so the number 5000 reads back as
        // the text "5000".
        Pair<Integer, MNGServer> parsed = AdHelper.parseServer("2", server);
        assertEquals(2, (int) parsed.first);
        assertEquals("app.ads.adapter.NormenexBiddingAdapter", parsed.second.getAdapterName());
        assertEquals("5000", parsed.second.getParameter().get("timeout"));
        // Each entry of the hb array's first object becomes a child server; index 1 is the smart
        // entry, listed second and with priority 2.
        assertEquals(2, parsed.second.getMngServers().size());
        assertEquals("smartAdserverRtbHBinApp", parsed.second.getMngServers().get(1).getAdapterName());
        // A node with an empty params object and no hb array still yields a parameter map, which
        // is empty rather than null.
        assertTrue(AdHelper.parseServer("3", new JSONObject("{\"priority\":3,\"adapter\":\"MngBridgeAdapter\",\"params\":{}}"))
                .second.getParameter().isEmpty());

        // Returns the segment between the first and second slash; a path with only one segment
        // gives the empty string, not that segment.
        assertEquals("treeapp", AdHelper.firstPathSegment("/treeapp/banner"));
        assertEquals("", AdHelper.firstPathSegment("/treeapp"));

        // With no mng_sdk_version stored the SDK counts as outdated; storing 3.6.1 makes it
        // current.
        assertTrue(AdHelper.isSdkOutdated(prefs));
        prefs.prefs.edit().putString("mng_sdk_version", "3.6.1").commit();
        assertFalse(AdHelper.isSdkOutdated(prefs));
    }
}
