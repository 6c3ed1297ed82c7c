/*
 * Fetches the partnerapp configuration from the ad server, takes its partners object, and passes
 * it twice to a new AdapterRegistry. It then checks that the location and Retency SDKs each
 * started exactly once, with the app key, consent and debug flag.
 */
package app.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.madvertiselocation.MadvertiseLocation;
import com.retency.RetencySDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ads.AdServerSupport;
import ads.tracking.HttpHelper;

/**
 * The partners that the dispatcher configuration names, started by the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRegistryTest {

    @Test
    public void eachPartnerOfTheConfigurationIsStartedOnce() throws Exception {
        AdServerSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The location permission is granted before initialisation, so the location partner's
        // start is not held back by a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both singletons are cleared so that the start counters begin at zero, whatever ran
        // before.
        AdapterRegistry.instance = null;
        MadvertiseLocation.instance = null;
        String config = HttpHelper.get(AdServerSupport.root(app) + "v3.6.1/partnerapp", new HashMap<>()).responseBody;
        String partners = new JSONObject(config).getJSONObject("partners").toString();

        AdapterRegistry registry = AdapterRegistry.getInstance();
        registry.setDebugMode(true);
        registry.initAdapters(partners, app);
        // The second call with the same partners must not start anything again; the counts below
        // stay at 1.
        registry.initAdapters(partners, app);

        assertEquals(1, MadvertiseLocation.instance.starts);
        assertEquals("partnerapp", MadvertiseLocation.instance.apiKey);
        assertEquals(1, MadvertiseLocation.instance.consent);
        RetencySDK retency = ((RetencyAdapter) registry.adapters.get("retency-data")).sdk;
        assertEquals("partnerapp", retency.publisherId);
        assertEquals(1, retency.calls);
        // The debug flag comes from setDebugMode, which must be called before initAdapters.
        assertTrue(retency.debug);
    }
}
