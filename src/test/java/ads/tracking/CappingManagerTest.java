/*
 * Checks CappingManager's counters per placement, where a result of false lets the request go out.
 * The manager is a singleton. It is cleared in freshStart and again partway through a test to act
 * as a new start. Its counters persist as JSON in the preferences under madvertise_current_capping
 * plus the placement id, so a new manager resumes where the old one stopped.
 */
package ads.tracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Capping decisions of CappingManager (true: the request is capped), with the counters kept in
 * the SDK's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class CappingManagerTest {
    private static final String ID = "/capapp/interstitial";
    private TrackingPreferences store;

    @Before
    public void freshStart() {
        // Clears the singleton so each test's manager reads only this test's preferences, which
        // Robolectric starts empty.
        CappingManager.instance = null;
        store = new TrackingPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the four capping fields are set; all others keep PlacementConfig's defaults.
     */
    private static PlacementConfig config(int capping, int shift, int period, int delay) {
        PlacementConfig config = new PlacementConfig();
        config.capping = capping;
        config.cappingShift = shift;
        config.cappingPeriod = period;
        config.cappingPeriodDelay = delay;
        return config;
    }

    @Test
    public void afterTheShiftOneRequestInThreePassesAndTheCountersOutliveTheManager() throws Exception {
        // Capping 2 with shift 1, traced over five calls: the first passes, the next two are
        // capped, the fourth passes, the fifth is capped, giving false, true, true, false, true.
        PlacementConfig config = config(2, 1, 0, 0);
        boolean[] capped = new boolean[5];
        for (int i = 0; i < capped.length; i++) {
            capped[i] = CappingManager.getInstance(store).isAllowed(ID, config);
        }
        assertArrayEquals(new boolean[]{false, true, true, false, true}, capped);
        // After five calls the stored JSON reads capping 1 and cappingShift 0: the shift is used
        // up and one capped request of the current cycle is counted.
        JSONObject stored = new JSONObject(store.prefs.getString("madvertise_current_capping" + ID, null));
        assertEquals(1, stored.getInt("capping"));
        assertEquals(0, stored.getInt("cappingShift"));

        // the next start reads the counters back: one more capped request, then one passes
        CappingManager.instance = null;
        // The new manager loads cappingCount 1, so the cycle resumes: the next request is capped,
        // making two, and the one after passes.
        CappingConfig counters = CappingManager.getInstance(store).getCapping(ID, config);
        assertEquals(1, counters.cappingCount);
        assertTrue(CappingManager.getInstance(store).isAllowed(ID, config));
        assertFalse(CappingManager.getInstance(store).isAllowed(ID, config));
    }

    @Test
    public void periodPassesItsRequestsThenCapsUntilItsDelayIsOver() {
        // A period of two requests with a 300-second delay, and no plain capping or shift.
        PlacementConfig config = config(0, 0, 2, 300);
        CappingManager manager = CappingManager.getInstance(store);
        assertFalse(manager.isAllowed(ID, config));
        assertFalse(manager.isAllowed(ID, config));
        // not yet: the delay runs from the period's last request
        assertTrue(manager.isAllowed(ID, config));
        // The start date is in milliseconds; moving it 299,000 ms back leaves one second of the
        // 300-second delay, so the request is still capped.
        manager.getCapping(ID, config).cappingPeriodStartDate -= 299_000;
        assertTrue(manager.isAllowed(ID, config));

        // period over: a new period of two requests
        manager.getCapping(ID, config).cappingPeriodStartDate -= 1_000;
        // With 1,000 ms more, the full 300 seconds have passed, and a new period passes two
        // requests before capping again.
        assertFalse(manager.isAllowed(ID, config));
        assertFalse(manager.isAllowed(ID, config));
        assertTrue(manager.isAllowed(ID, config));
    }
}
