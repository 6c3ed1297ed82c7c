/*
 * Queues one tracking event in the "mng_ads_file" preferences and decides how it is sent. Under
 * the event store's lock it appends the event's JSON to the array kept under
 * "mng_tracking_events", then reads "mng_event_interval". A value of 0 drops the event, -1 (the
 * default) sends stored events at once when online, and a positive value starts the analytics
 * service if it is not running. Any exception is swallowed, so the event may be lost.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mngads.service.MNGAnalyticsService;
import com.mngads.util.MNGUtils;

import ads.tracking.EventPayload;
import ads.tracking.EventSender;

import org.json.JSONArray;

public class TrackingEventsThread extends Thread {
    public Context context;
    public EventSender eventStore;
    public EventPayload event;

    public void run() {

        super.run();
        // All threads that share an EventSender take turns at this read, append and write, so no
        // append overwrites another.
        synchronized (this.eventStore) {
            try {
                final SharedPreferences sharedPreferences = this.context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE);
                final long eventInterval = sharedPreferences.getLong("mng_event_interval", -1L);
                if (eventInterval == 0L)
                    return;
                String events = sharedPreferences.getString("mng_tracking_events", "");
                if (!events.isEmpty()) {
                    // A stored string that is not a JSON array throws here, and the new event is
                    // dropped.
                    final JSONArray jsonArray = new JSONArray(events);
                    jsonArray.put(this.event.toJson(this.context));
                    events = jsonArray.toString();
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("mng_tracking_events", events);
                    edit.apply();
                } else {
                    events = new JSONArray().put(this.event.toJson(this.context)).toString();
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("mng_tracking_events", events);
                    edit.apply();
                }
                // For example, an interval of 60 with the service already running matches neither
                // branch, so the event waits in storage; an interval of -1 never starts the
                // service.
                if (!MNGUtils.isMyServiceRunning() && eventInterval > 0L) {
                    try {
                        this.context.startService(new Intent(this.context, MNGAnalyticsService.class));
                    } catch (IllegalStateException ex) {
                        MNGAnalyticsService.resetState();
                    }
                } else if (eventInterval == -1L && MNGUtils.isOnline(this.context)) {
                    this.eventStore.sendEvents(this.context);
                }
            } catch (Exception e) {
            }
        }
    }
    
    public TrackingEventsThread(EventSender eventStore, EventPayload event, Context context) {
        super();
        this.eventStore = eventStore;
        this.event = event;
        this.context = context;
    }
}
