/*
 * Uploads stored tracking events in batches of two and manages the resync interval. sendEvents
 * reads the app id and the stored JSON event array from TrackingPreferences. buildPayload wraps
 * the first two events with app and device fields, and HttpHelper.post sends the result over
 * HTTPS. On HTTP 200 the two sent events are removed from storage and the interval from the
 * response header is saved. The analytics service is started when an interval becomes active. The
 * singleton instance is also the lock that SendEventsTask and getEventInterval synchronize on.
 */
package ads.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.mngads.R;
import com.mngads.service.MNGAnalyticsService;
import com.mngads.util.MNGUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class EventSender {
    /**
     * Set by getInstance and also used directly as a monitor by SendEventsTask, so getInstance
     * must have run before such a task, or synchronizing on null throws.
     */
    public static EventSender instance;

    public long getEventInterval(Context context) {
        // Holding the singleton's lock makes this read wait while a SendEventsTask is sending and
        // updating the interval.
        synchronized (getInstance()) {
            SharedPreferences prefs = context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE);
            // Returns -1 when no interval has been stored, the same value sendEvents stores for a
            // zero interval.
            return prefs.getLong("mng_event_interval", -1L);
        }
    }

    public final String buildPayload(String prefsTrackingEvents, TrackingPreferences trackingPreferences, String appName, Context context) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("appid", trackingPreferences.getAppId());
        payload.put("version", "3.6.1");
        payload.put("appName", appName);
        payload.put("bundleId", context.getPackageName());
        payload.put("os", "Android");
        payload.put("osVersion", Build.VERSION.RELEASE);
        payload.put("ua", MNGUtils.buildUserAgent());
        payload.put("deviceId", MNGUtils.getAdvertisingId(context));
        payload.put("locale", context.getResources().getConfiguration().locale);

        AppUtils.log(Log.VERBOSE, "k", "Sending data to server " + payload);

        // Throws JSONException if the stored text is not a JSON array, which sendEvents catches
        // and logs as a failure.
        JSONArray eventsData = new JSONArray(prefsTrackingEvents);
        JSONArray events = new JSONArray();
        int i;
        try {
            // Only the first two stored events are sent per request
            for (i = 0; i < eventsData.length(); i++) {
                if (i < 2) {
                    AppUtils.log(Log.VERBOSE, "k", eventsData.toString());
                    events.put(eventsData.get(i));
                } else {
                    // Jumping i to the length ends the loop once two events are taken; with three
                    // stored events, indices 0 and 1 go out and 2 waits for the next call.
                    i = eventsData.length();
                }
            }
        } catch (Exception e) {

        }

        payload.put("event", events);
        return payload.toString();
    }

    public final void logSendFailure() {
        AppUtils.log(0, "k", "Send data did fail");
    }

    public void sendEvents(Context context) {
        HttpResponse responseObject;
        try {

            TrackingPreferences trackingPreferences = new TrackingPreferences(context);
            String prefsTrackingEvents = trackingPreferences.getTrackingEvents();
            String appId = trackingPreferences.getAppId();

            // Nothing is sent without an app id or with no stored events; getTrackingEvents
            // returns "" when none were saved.
            if (appId == null || appId.isEmpty() || prefsTrackingEvents == null || prefsTrackingEvents.isEmpty()) {
                logSendFailure();
                return;
            }

            HashMap<String, String> headers = new HashMap<>();
            headers.put("android-id", MNGUtils.getAdvertisingId(context));

            String appName = MNGUtils.getApplicationName(context);
            String payloadString = buildPayload(prefsTrackingEvents, trackingPreferences, appName, context);
            String urlString = context.getString(R.string.mng_server_root) + "v3.6.1/event/" + appId;
            // The response's expires field carries the value of the Event-Rsync-Interval header
            // rather than Expires.
            responseObject = HttpHelper.post(urlString, headers, payloadString, "Event-Rsync-Interval");

            // Other 2xx or 3xx codes fall through to logSendFailure and leave storage untouched;
            // error statuses make getInputStream throw inside post, ending in the outer catch.
            if (responseObject.responseCode == HttpURLConnection.HTTP_OK) {
                // Drops indices 0 and 1, the same two that buildPayload sent, from the events stored
                // now, so events stored during the request are kept. Both limits must change together.
                JSONArray eventsData = new JSONArray(trackingPreferences.getTrackingEvents());
                JSONArray events = new JSONArray();

                int i;
                try {
                    // Keep the events that were not part of this request
                    for (i = 0; i < eventsData.length(); i++) {
                        if (i > 1) {
                            events.put(eventsData.get(i));
                        }
                    }
                } catch (Exception ignored) {

                }

                trackingPreferences.setTrackingEvents(events.toString());
                // A missing or non-numeric header makes parseLong throw into the outer catch; by
                // then the trimmed event list has already been saved.
                long newInterval = Long.parseLong(responseObject.expires);

                long currentInterval = trackingPreferences.getEventInterval();
                // Zero is stored as -1, the same value getEventInterval returns when nothing was
                // stored.
                if (newInterval == 0) {
                    newInterval = -1;
                }

                SharedPreferences.Editor editor = trackingPreferences.prefs.edit();
                editor.putLong("mng_event_interval", newInterval);
                editor.apply();

                // Starts the service only for a positive interval, and then only when it is not
                // running or the previous interval was inactive; e.g. old -1 and new 60 starts it
                // even if it already runs.
                if (newInterval > 0 && (!MNGUtils.isMyServiceRunning() || currentInterval == -1)) {
                    // Initialize the analytics module only if interval is active
                    try {
                        context.startService(new Intent(context, MNGAnalyticsService.class));
                        AppUtils.log(Log.VERBOSE, "k", "Successfully delivered device data to server");
                        // Returning here skips the final logSendFailure on the successful path.
                        return;
                    } catch (IllegalStateException e) {
                        // Resets the analytics service state
                        MNGAnalyticsService.resetState();
                        // startService can throw IllegalStateException when the app may not start
                        // a service, such as from the background on newer Android; after this log
                        // the method still ends in logSendFailure.
                        AppUtils.log(0, "k", "Unable to start analytics: " + e);
                    }
                } else {
                    // A zero or negative interval, or a running service with an already active
                    // interval, counts as success without starting anything.
                    return;
                }
            }
            logSendFailure();
        } catch (Exception ex) {
            logSendFailure();
        }

    }


    public static EventSender getInstance() {

        // Creates the instance on the first call; later calls return the same object.
        if (instance == null) {
            instance = new EventSender();
        }

        return instance;
    }
}
