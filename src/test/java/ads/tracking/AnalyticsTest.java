/*
 * Follows one tracking event through storage and sending. The preferences are seeded with an app
 * id and two queued events. TrackingEventsThread then stores the new EventPayload and posts one
 * batch to the app's event path. That batch holds the two older events and leaves the new one
 * queued. SendEventsTask later sends the remaining event and empties the queue. Requests are read
 * by path from the shared AdServer, and the queue from TrackingPreferences.
 */
package ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import ads.AdServerSupport;
import app.tracking.TrackingEventsThread;
import stub.ads.AdServer;

/**
 * An ad call's event stored by TrackingEventsThread and sent, two at a time, to the events
 * endpoint of the mng_server_root setting; the rest by the analytics service's SendEventsTask.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsAreStoredThenSentTwoAtATime() throws Exception {
        // The server is started before anything sends to it.
        AdServerSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        TrackingPreferences prefs = new TrackingPreferences(app);
        // mng_app_id becomes the last segment of the events path, /v3.6.1/event/eventsapp; the
        // queue starts with two events.
        prefs.prefs.edit().putString("mng_app_id", "eventsapp")
                .putString("mng_tracking_events", "[{\"placementId\":\"/eventsapp/a\"},{\"placementId\":\"/eventsapp/b\"}]")
                .commit();
        MNGPreference preference = new MNGPreference();
        preference.setKeyword("news");
        EventPayload event = new EventPayload(app, "/eventsapp/banner", "createBanner", 1, 3, preference);
        event.frame = new MNGFrame(320, 50);
        AdServerStat stat = new AdServerStat("MngBridgeAdapter", "1");
        // The adapter entry's status is set to 1 and read back below as stack[0].status.
        stat.updateStatus("1");
        event.stack.add(stat);
        event.endTime = new Date();
        event.status = "1";

        // a sender made before the singleton
        EventSender.instance = null;
        // Built directly rather than through getInstance, and handed to the thread.
        EventSender sender = new EventSender();
        TrackingEventsThread thread = new TrackingEventsThread(sender, event, app);
        thread.start();
        // join makes the store and the send finish before the checks run.
        thread.join();

        List<AdServer.Request> sent = AdServerSupport.requests("/v3.6.1/event/eventsapp");
        assertEquals(1, sent.size());
        JSONArray batch = new JSONObject(sent.get(0).body).getJSONArray("event");
        // The batch holds the two events queued before, in queue order, so /eventsapp/b is second.
        assertEquals(2, batch.length());
        assertEquals("/eventsapp/b", batch.getJSONObject(1).getString("placementId"));
        // The new event stays queued, first in the array, with its frame width, keyword and
        // adapter stack serialized.
        JSONObject kept = new JSONArray(prefs.getTrackingEvents()).getJSONObject(0);
        assertEquals("/eventsapp/banner", kept.getString("placementId"));
        assertEquals("4", kept.getString("maxCapping"));
        assertEquals(320, kept.getJSONObject("frame").getInt("w"));
        assertEquals("news", kept.getJSONObject("preferences").getString("keyword"));
        assertEquals("MngBridgeAdapter", kept.getJSONArray("stack").getJSONObject(0).getString("adserver"));
        assertEquals("1", kept.getJSONArray("stack").getJSONObject(0).getString("status"));
        // the server's interval (0: no resend) is stored as -1
        assertTrue(prefs.prefs.contains("mng_event_interval"));
        assertEquals(-1, sender.getEventInterval(app));

        // SendEventsTask uses getInstance, which creates a new singleton since instance was
        // cleared above.
        new SendEventsTask(EventSender.getInstance(), app).run();
        sent = AdServerSupport.requests("/v3.6.1/event/eventsapp");
        // A second request to the same path carries the remaining event, and the queue is left as
        // [].
        assertEquals(2, sent.size());
        assertEquals("/eventsapp/banner", new JSONObject(sent.get(1).body).getJSONArray("event").getJSONObject(0).getString("placementId"));
        assertEquals("[]", prefs.getTrackingEvents());
    }
}
