/*
 * Tests the shake debugger. The test turns on mng_debug_mode, resets the ShakeDetector singleton
 * and the AdHelper flag, and registers an accelerometer. It then sends two shake samples more than
 * two seconds apart, which makes the detector open its DebugOverlay as a window. The helpers find
 * and text walk the overlay's view tree to click its tabs and read them. A second test shadows the
 * location library's getVersion so that it throws, and checks the version text that
 * MediationSettingsView shows instead.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.madvertiselocation.MadvertiseLocation;
import com.mngads.util.MNGFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ads.AdHelper;
import ads.tracking.PlacementInfo;
import ads.tracking.ShakeDetector;
import ads.tracking.TrackingPreferences;
import app.ads.config.AdConfig;

/**
 * In debug mode a shake of two seconds opens the debug overlay over the screen, with the
 * placements asked for and the mediation settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugOverlayTest {

    @Test
    public void aShakeOpensTheOverlayWithThePlacementsAndTheMediationSettings() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingPreferences prefs = new TrackingPreferences(app);
        prefs.prefs.edit().putBoolean("mng_debug_mode", true).commit();
        // Both statics outlive a single test in the same JVM; clearing them lets
        // setupShakeDebugger build and register a new detector.
        ShakeDetector.instance = null;
        AdHelper.shakeDebuggerActive = false;
        // set by the SDK once it runs
        AdConfig.enabled = true;
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must exist before setupShakeDebugger, because hasListener checks the detector
        // against this exact sensor.
        sensors.addSensor(accelerometer);

        AdHelper.setupShakeDebugger(app, prefs);
        ShakeDetector detector = ShakeDetector.getInstance(app);
        assertTrue(sensors.hasListener(detector, accelerometer));
        // This queued placement is what the Placements tab shows; its path and unit id are checked
        // below.
        detector.pendingPlacements.add(new PlacementInfo("/debugapp/banner", null, "unit-7", new MNGFrame(320, 50), app));
        // The sample's magnitude is about 41.5 (the square root of 1600 + 25 + 96.04), mostly on
        // the x axis.
        float[] shake = {40f, 5f, 9.8f};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
        // Moving shakeStartTime back by 2100 ms makes the second sample come 2.1 s after the
        // first, past the two seconds, without any sleeping.
        detector.shakeStartTime -= 2_100;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());

        // The overlay is shown through the main looper, so the looper must run before the window
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        DebugOverlay overlay = detector.popup;
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) shadowOf(windows)).getViews().contains(overlay));
        assertTrue(overlay.attached);

        find(overlay, "Debug Placements").performClick();
        // Clicking the tab puts placementsView inside contentLayout.
        assertSame(overlay.contentLayout, overlay.placementsView.getParent());
        String placements = text(overlay.placementsView);
        assertTrue(placements, placements.contains("/debugapp/banner") && placements.contains("unit-7"));
        find(overlay, "Mediation Settings").performClick();
        String settings = text(overlay.mediationView);
        assertTrue(settings, settings.contains("MAdvertiseLocation : Ok -version : stand-in"));

        // its close button
        overlay.contentLayout.getChildAt(2).performClick();
        // Closing removes the overlay window, leaving the window manager with no views.
        assertEquals(0, ((ShadowWindowManagerImpl) shadowOf(windows)).getViews().size());
    }

    /**
     * An older location library, from before its version method.
     */
    @Implements(MadvertiseLocation.class)
    public static class ShadowOlderLocation {
        @Implementation
        protected static String getVersion() {
            // Throwing NoSuchMethodError makes the call look like one to a library without this
            // method, and the settings view must survive that.
            throw new NoSuchMethodError("getVersion");
        }
    }

    @Test
    @Config(shadows = ShadowOlderLocation.class, instrumentedPackages = "com.madvertiselocation")
    public void anOlderLocationLibraryShowsTheFallbackVersion() {
        String settings = new MediationSettingsView(RuntimeEnvironment.getApplication()).getAdNetworkStatus();
        // The fallback version text is followed directly by the next line, Sync Display.
        assertTrue(settings, settings.contains("MAdvertiseLocation : Ok -version : < 2.3\nSync Display"));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the texts of all TextViews depth-first, each followed by a newline; other views add
     * only their children's text.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
