/*
 * Reads and writes ad tracking settings in the private SharedPreferences file "mng_ads_file", the
 * same file EventSender reads directly for the event interval.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackingPreferences implements CappingStore {
    public SharedPreferences prefs;

    public TrackingPreferences(Context context) {
        this.prefs = context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE);
    }

    public String getAppId() {
        // Returns null until an app id is stored, and sendEvents then skips sending.
        return this.prefs.getString("mng_app_id", null);
    }

    public boolean isDebugMode() {
        return this.prefs.getBoolean("mng_debug_mode", false);
    }

    public String getDispatcher() {
        return this.prefs.getString("mng_dispatcher", null);
    }

    public String getExpireDate() {
        return this.prefs.getString("mng_expire_date", null);
    }

    public String getTrackingEvents() {
        // Defaults to "" rather than null, which sendEvents also treats as nothing to send.
        return this.prefs.getString("mng_tracking_events", "");
    }

    public long getEventInterval() {
        return this.prefs.getLong("mng_event_interval", -1L);
    }

    public void setTrackingEvents(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("mng_tracking_events", value);
        // apply writes to disk asynchronously, but getTrackingEvents sees the new in-memory value
        // at once.
        editor.apply();
    }
}
