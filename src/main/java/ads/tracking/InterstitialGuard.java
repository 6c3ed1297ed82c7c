/*
 * Decides through a shared singleton whether a new interstitial may be created. checkCanCreate
 * throws if one is marked running or if the last disappearance was under 5 s ago. It first clears
 * a running flag that has been set for 10 minutes or more.
 */
package ads.tracking;

import android.util.Log;

import com.mngads.exceptions.MAdvertiseAlreadyShownInterstitialException;
import com.mngads.exceptions.MAdvertiseInterstitialCoolDownException;

import app.util.AppUtils;

public class InterstitialGuard {

    public static InterstitialGuard instance;

    /**
     * Starting 5 s in the past means the first check right after construction already passes the
     * cooldown.
     */
    public Long lastDisappearMillis = System.currentTimeMillis() - 5000L;

    public Long runningSinceMillis;

    public boolean interstitialRunning = false;


    public boolean checkCanCreate() throws MAdvertiseAlreadyShownInterstitialException, MAdvertiseInterstitialCoolDownException {

        // 600000 ms is 10 minutes; e.g. marked running at t=0, a check at t=600000 clears the flag
        // and goes on to the cooldown test.
        if (runningSinceMillis != null && (System.currentTimeMillis() - runningSinceMillis >= 600000)) {

            AppUtils.log(Log.VERBOSE, "l", "Other Interstitial is running always true after 10 min, set it to false");
            this.setInterstitialRunning(false);
            runningSinceMillis = null;

        }

        if (interstitialRunning) {
            AppUtils.log(Log.VERBOSE, "l", "Other Interstitial is running");
            throw new MAdvertiseAlreadyShownInterstitialException();
        } else {
            Long timeSinceLast = System.currentTimeMillis() - lastDisappearMillis;
            // Math.abs also blocks when lastDisappearMillis lies up to 5 s in the future, e.g.
            // after a clock change.
            if (Math.abs(timeSinceLast) < 5000L) {
                AppUtils.log(Log.VERBOSE, "l", "Time between last interstitalDisappear() and createInterstital() is " + timeSinceLast + " ms");
                throw new MAdvertiseInterstitialCoolDownException();
            } else {
                // false is the only return value, so callers learn of a refusal only through the
                // exceptions.
                return false;
            }
        }
    }

    public static InterstitialGuard getInstance() {

        if (instance == null) {
            instance = new InterstitialGuard();
        }

        return instance;
    }

    public void setInterstitialRunning(boolean interstitialRunning) {
        this.interstitialRunning = interstitialRunning;
        // Clearing the flag keeps the old timestamp; only checkCanCreate resets it to null.
        if (interstitialRunning)
            this.runningSinceMillis = System.currentTimeMillis();
    }
}
