/*
 * Process-wide ad session state behind a lazily created singleton: the factory with the activity
 * class name and placement it serves, plus a busy flag and last show time that limit how often an
 * ad is shown.
 */
package ads.tracking;

import android.content.Context;

import com.mngads.MNGAdsFactory;

public class AdSessionState {
    public static AdSessionState instance;
    public String activityName;
    public MNGAdsFactory adsFactory;
    public boolean busy = false;
    public boolean enabled = true;
    public long lastShownTime = 0;
    public String placement;

    public static AdSessionState getInstance() {
        if (instance == null) {
            instance = new AdSessionState();
        }
        return instance;
    }

    public boolean isSamePlacement(Context context, String requestedPlacement) {
        return this.adsFactory != null && this.activityName != null && this.activityName.equals(context.getClass().getName()) && requestedPlacement != null && requestedPlacement.equals(this.placement);
    }

    public boolean canShow() {
        // Requires not busy and strictly more than 5000 ms since the last show, so a show at 10000
        // ms blocks further shows until after 15000 ms.
        return !this.busy && System.currentTimeMillis() - this.lastShownTime > 5000;
    }
}
