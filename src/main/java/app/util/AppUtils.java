package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import ads.tracking.requests.RequestFilter;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class AppUtils {

    // ---- ad library helpers (ad.*, ads.*, app.ads.*, app.tracking, normenex.*) ----

    /**
     * Writes one line to the Android log. Level 0 is an error, 1 a warning, and 2 and up are the
     * android.util.Log priorities (2 VERBOSE, 3 DEBUG ...).
     */
    public static void log(int level, String tag, String msg) {
        int priority = level == 0 ? Log.ERROR : level == 1 ? Log.WARN : level;
        Log.println(priority, tag == null ? "" : tag, String.valueOf(msg));
    }

    /**
     * Adds the request to the stored JSON array text and returns the new text. Text that is not a
     * JSON array starts a new one.
     */
    public static String appendRequest(String stored, RequestFilter request) {
        JSONArray requests;
        try {
            requests = stored == null || stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            requests = new JSONArray();
        }
        requests.put(request.toJson());
        return requests.toString();
    }

    /**
     * The content view of the activity the context belongs to, or null for any other context.
     */
    public static View getActivityRootView(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Width and height in pixels of the part of the activity window that is not covered by system
     * bars, or null when the context is not an activity.
     */
    public static int[] getVisibleFrame(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return new int[]{frame.width(), frame.height()};
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
