/*
 * Tests two singletons: InterstitialGuard, which decides whether a new interstitial may be
 * created, and AdSessionState, which decides whether the current placement may be shown again.
 * Both keep their timing in plain millisecond fields, so the tests shift those fields back instead
 * of waiting. checkCanCreate answers false when creation is allowed and throws one of two
 * MAdvertise exceptions when it is not. canShow and isSamePlacement return booleans.
 */
package ads.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mngads.MNGAdsFactory;
import com.mngads.exceptions.MAdvertiseAlreadyShownInterstitialException;
import com.mngads.exceptions.MAdvertiseInterstitialCoolDownException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The interstitial guard (one at a time, the cool-down after one disappeared, the reset of a
 * flag left running) and the session state of the shown placement, set as the factory sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialGuardTest {

    @Before
    public void freshSingletons() {
        // All three singletons are cleared so each test starts from the state getInstance builds
        // afresh, and no flag or timestamp carries over from another test.
        InterstitialGuard.instance = null;
        AdSessionState.instance = null;
        AdsController.instance = null;
    }

    @Test
    public void oneInterstitialAtATimeAndNoneWithinFiveSecondsOfTheLast() throws Exception {
        InterstitialGuard guard = InterstitialGuard.getInstance();
        // A fresh guard allows creation, which checkCanCreate reports by returning false.
        assertFalse(guard.checkCanCreate());

        guard.setInterstitialRunning(true);
        // While the running flag is set, creation is refused with the already-shown exception.
        assertThrows(MAdvertiseAlreadyShownInterstitialException.class, guard::checkCanCreate);

        // it disappears: cool-down, then allowed again
        guard.setInterstitialRunning(false);
        // Stamping the disappearance as now puts the guard inside its cool-down window.
        guard.lastDisappearMillis = System.currentTimeMillis();
        assertThrows(MAdvertiseInterstitialCoolDownException.class, guard::checkCanCreate);
        // Moving the stamp back 5000 ms reaches the end of the window, so exactly five seconds
        // later creation is allowed again.
        guard.lastDisappearMillis -= 5_000;
        assertFalse(guard.checkCanCreate());
    }

    @Test
    public void aRunningFlagIsDroppedAfterTenMinutes() throws Exception {
        InterstitialGuard guard = InterstitialGuard.getInstance();
        guard.setInterstitialRunning(true);
        // Setting the flag stamped runningSinceMillis; moving it back 599 s keeps it under ten
        // minutes, so the flag still blocks.
        guard.runningSinceMillis -= 599_000;
        assertThrows(MAdvertiseAlreadyShownInterstitialException.class, guard::checkCanCreate);

        // One more second makes 600 s, at which point checkCanCreate clears the stale flag and
        // allows creation.
        guard.runningSinceMillis -= 1_000;
        assertFalse(guard.checkCanCreate());
        assertFalse(guard.interstitialRunning);
    }

    @Test
    public void samePlacementOfTheSameScreenAndFiveSecondsBetweenShows() {
        // The state is filled the way the factory fills it: the controller's factory and
        // placement, plus the activity's class name.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsController controller = AdsController.getInstance();
        controller.adsFactory = new MNGAdsFactory(activity);
        controller.placement = "/sessionapp/interstitial";
        AdSessionState state = AdSessionState.getInstance();
        state.adsFactory = controller.adsFactory;
        state.activityName = activity.getClass().getName();
        state.placement = controller.placement;

        // The same screen with the same placement matches; the same screen with another placement
        // does not.
        assertTrue(state.isSamePlacement(activity, "/sessionapp/interstitial"));
        assertFalse(state.isSamePlacement(activity, "/sessionapp/banner"));
        // With no last show recorded and busy unset, a show is allowed.
        assertTrue(state.canShow());
        // 4000 ms since the last show is inside the five-second gap; moving back another 1001 ms
        // makes 5001 ms, which is past it.
        state.lastShownTime = System.currentTimeMillis() - 4_000;
        assertFalse(state.canShow());
        state.lastShownTime -= 1_001;
        assertTrue(state.canShow());
        // A busy state blocks showing whatever the elapsed time.
        state.busy = true;
        assertFalse(state.canShow());
    }
}
