/*
 * Runs two background jobs, each on its own thread, and joins it before asserting. ConfigFetchTask
 * fetches the dispatcher configuration for configapp and hands it to an MNGAdsFactory callback,
 * which then saves it to TrackingPreferences. TrackingRequestsThread sends the stored ad requests
 * together with a new one and then clears what was stored.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mngads.MNGAdsFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ads.AdServerSupport;
import ads.tracking.TrackingPreferences;
import ads.tracking.requests.RequestFilter;
import ads.tracking.requests.RequestStore;
import stub.ads.AdServer;

/**
 * The dispatcher configuration fetched for the factory, and the stored ad requests sent, on the
 * stand-in ad server of the mng_server_root setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTasksTest {

    @Test
    public void theDispatcherConfigurationIsFetchedAndHandedToTheFactory() throws Exception {
        AdServerSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] initialised = new boolean[1];
        ConfigFetchTask task = new ConfigFetchTask(app, "configapp", null);
        task.listener = new MNGAdsFactory.DispatcherFetchCallback(() -> initialised[0] = true, app);
        Thread thread = new Thread(task);
        thread.start();
        // join makes sure that all the work run does on the thread itself is finished before the
        // asserts.
        thread.join();

        assertTrue(initialised[0]);
        TrackingPreferences prefs = new TrackingPreferences(app);
        JSONObject placement = new JSONObject(prefs.getDispatcher()).getJSONObject("placements").getJSONObject("/configapp/interstitial");
        // The capping of 3 is read back from the dispatcher JSON saved in the preferences.
        assertEquals(3, placement.getInt("capping"));
        assertNotNull(prefs.getExpireDate());
        // Exactly one fetch is made for the app's configuration path.
        assertEquals(1, AdServerSupport.requests("/v3.6.1/configapp").size());
    }

    @Test
    public void aRequestIsStoredAndSentWithTheOnesBeforeIt() throws Exception {
        AdServerSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        TrackingPreferences prefs = new TrackingPreferences(app);
        // One request is already stored before the thread runs; the new banner request is added
        // after it.
        prefs.prefs.edit().putString("mng_app_id", "requestsapp")
                .putString("mng_tracking_requests", "[{\"s\":\"/requestsapp/infeed\"}]").commit();
        RequestFilter request = new RequestFilter(new JSONObject().put("s", "/requestsapp/banner"));
        Thread thread = new TrackingRequestsThread(new RequestStore(), request, app);
        thread.start();
        thread.join();

        List<AdServer.Request> sent = AdServerSupport.requests("/v3.6.1/request/requestsapp");
        assertEquals(1, sent.size());
        JSONArray requests = new JSONObject(sent.get(0).body).getJSONArray("request");
        // Two entries: the stored infeed request at index 0 and the new banner request at index 1.
        assertEquals(2, requests.length());
        assertEquals("/requestsapp/banner", requests.getJSONObject(1).getString("s"));
        // The stored list is removed once it has been sent, so it is not sent a second time.
        assertFalse(prefs.prefs.contains("mng_tracking_requests"));
    }
}
