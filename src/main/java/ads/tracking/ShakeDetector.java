/*
 * Accelerometer listener that opens a debug overlay listing queued placements when the device is
 * shaken hard for about two seconds. Strong samples are timed from the first one; a sample landing
 * in the 2 to 2.5 second window triggers the checks, and the overlay is shown only when ads are
 * enabled, the screen is on, the app is in the foreground, placements are queued and no overlay is
 * already attached. One lazily created instance is shared, keeping the context from its first
 * creation.
 */
package ads.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mngads.util.MNGUtils;

import app.ads.config.AdConfig;
import app.debug.DebugOverlay;
import app.util.AppUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class ShakeDetector implements SensorEventListener {
    public static final Integer shakeThreshold = 3;
    public static ShakeDetector instance = null;
    public Context context;
    public String tag = ShakeDetector.class.getSimpleName();
    /**
     * Created empty by the constructor and passed to each new overlay.
     */
    public Queue<PlacementInfo> pendingPlacements;
    /**
     * Time of the first strong sample of the current shake, or null when no shake is being timed.
     */
    public Long shakeStartTime;
    public DebugOverlay popup;

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Scaled to units of gravity: a device at rest reads about 1, so the 3.5 limit needs a
        // sharp movement.
        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt((gX * gX) + (gY * gY) + (gZ * gZ)) > 3.5d) {
            Long moment = Long.valueOf(System.currentTimeMillis());
            if (this.shakeStartTime == null) {
                this.shakeStartTime = moment;
            }
            // Only a shake lasting between 2 and 2.5 seconds opens the popup
            if (moment.longValue() - this.shakeStartTime.longValue() < 2000 || moment.longValue() - this.shakeStartTime.longValue() > 2500) {
                // Samples past 2.5 s drop the timer, so the next strong sample starts a new shake;
                // weak samples never reset it.
                if (moment.longValue() - this.shakeStartTime.longValue() >= 2500) {
                    this.shakeStartTime = null;
                    return;
                }
                return;
            }
            // Cleared so the next strong sample begins a new two-second timing.
            this.shakeStartTime = null;
            if (this.context != null && AdConfig.enabled) {
                boolean isBackground = true;
                ActivityManager am = (ActivityManager) this.context.getSystemService("activity");
                if (am != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = am.getRunningAppProcesses().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo process = it.next();
                        // The app counts as foreground only if one of the foreground processes
                        // lists its package.
                        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            int length = process.pkgList.length;
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    break;
                                } else if (process.pkgList[i].equals(this.context.getPackageName())) {
                                    isBackground = false;
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        }
                    }
                } else {
                    // No ActivityManager: the app is assumed to be in the foreground rather than
                    // skipping the overlay.
                    isBackground = false;
                }
                if (!MNGUtils.isScreenOn(this.context)) {
                    AppUtils.log(0, this.tag, "is Screen off don't show popup");
                } else if (isBackground) {
                    AppUtils.log(0, this.tag, "is background don't show popup");
                } else if (this.pendingPlacements == null || this.pendingPlacements.isEmpty() || ((this.popup != null && this.popup.attached) || (this.popup = new DebugOverlay(this.context, this.pendingPlacements)).attached)) {
                    return;
                } else {
                    this.popup.show();
                }
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public ShakeDetector(Context context) {
        this.context = context;
        this.pendingPlacements = new LinkedList();
    }

    public static ShakeDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDetector(context);
        }
        return instance;
    }
}
