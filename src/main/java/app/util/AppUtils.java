/*
 * Static helpers shared by the app and the ad library, with two pieces of process-wide state: the
 * single progress HUD and the lazily created OkHttpClient. Screens call showProgress before a
 * request, and the callbacks call hideProgress on every outcome. getHttpClient is synchronized, so
 * concurrent first calls still get one client. The remaining helpers keep no state and depend only
 * on their arguments.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ads.tracking.requests.RequestFilter;

import app.image.request.RequestManager;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's static helpers: the progress HUD, the shared HTTP client, the currency prefix, the
 * date format, the keyboard and the image loader; and, in a block of their own, the ad library's
 * logger and its request, view and stream helpers.
 */
public class AppUtils {
    /**
     * Null when no HUD is showing; showProgress and hideProgress read and write it without a lock.
     */
    public static KProgressHUD progress;
    /**
     * Null until the first getHttpClient call, so code should read it through that method.
     */
    public static OkHttpClient httpClient;

    /**
     * One HUD at a time: a HUD still showing is dismissed first.
     */
    public static void showProgress(Context context) {
        hideProgress();
        progress = KProgressHUD.create(context);
        progress.show();
    }

    public static void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
        // The field is reset even when it was already null, so a second hideProgress does nothing.
        progress = null;
    }

    /**
     * The one client that ApiClient, the Retrofit screens and the uploads share.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * The prefix put before amounts, from the "currency" pref that Fragment_Account's spinner sets.
     */
    public static String getCurrencySymbol(Context context) {
        String currency = context.getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("currency", "INR");
        // Matching is exact and case-sensitive: "Euro" gives "€" and "AED" gives "AED " with a
        // space, but "EUR" or "usd" fall to the rupee default, as does a missing pref.
        switch (currency) {
            case "Euro":
                return "€";
            case "USD":
                return "$";
            case "AED":
                return "AED ";
            default:
                return "₹";
        }
    }

    /**
     * Normalises a picked dd-MM-yyyy date; text in another form comes back unchanged.
     */
    public static String formatDate(String date) {
        // A new formatter is built on each call, since SimpleDateFormat is not thread-safe. It is
        // lenient by default, so a day of 32 rolls into the next month instead of failing, and
        // single-digit days and months come back zero-padded.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date parsed = format.parse(date);
            return format.format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // An unattached View has a null window token, which lets the hide call below run
            // without a null check.
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Glide's request manager for the context, the app's own type (see GeneratedAppGlideModuleImpl).
     */
    public static RequestManager getImageLoader(Context context) {
        // The cast works only while Glide hands back the app's RequestManager subclass; otherwise
        // it throws ClassCastException.
        return (RequestManager) Glide.with(context);
    }

    // ---- ad library helpers (ad.*, ads.*, app.ads.*, app.tracking, normenex.*) ----

    /**
     * Writes one line to the Android log. Level 0 is an error, 1 a warning, and 2 and up are the
     * android.util.Log priorities (2 VERBOSE, 3 DEBUG ...).
     */
    public static void log(int level, String tag, String msg) {
        // E.g. level 0 maps to Log.ERROR (6), 1 to Log.WARN (5), and 3 stays 3, DEBUG.
        int priority = level == 0 ? Log.ERROR : level == 1 ? Log.WARN : level;
        // A null tag becomes empty, and String.valueOf turns a null message into the text "null".
        Log.println(priority, tag == null ? "" : tag, String.valueOf(msg));
    }

    /**
     * Adds the request to the stored JSON array text and returns the new text. Text that is not a
     * JSON array starts a new one.
     */
    public static String appendRequest(String stored, RequestFilter request) {
        JSONArray requests;
        try {
            // Null or empty text starts a fresh array, e.g. nothing stored yet returns a
            // one-element array.
            requests = stored == null || stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            // Unreadable stored text is dropped, not repaired, so its earlier entries are lost
            // from the result.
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
            // android.R.id.content is the frame that holds the view the activity set as its
            // content.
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
        // getWindowVisibleDisplayFrame fills the rect in screen coordinates; only its width and
        // height are returned, so the offset is dropped.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return new int[]{frame.width(), frame.height()};
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are swallowed, so a finally block that calls this cannot replace
                // an earlier exception.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
