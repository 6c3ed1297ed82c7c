package com.mngads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.amazon.device.ads.DTBAdResponse;
import com.mngads.service.MNGAnalyticsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the mediation SDK's helpers (the SDK is served by no registry); each does what
 * its name says.
 */
public class MNGUtils {

    /**
     * Whether the class is on the classpath (it is not initialised).
     */
    public static boolean isClass(String className) {
        try {
            Class.forName(className, false, MNGUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Whether the SDK's own consent platform enabled the vendor: a true flag under the vendor's
     * name in its "com.madvertise.cmp.pref" preferences.
     */
    public static boolean vendorEnabled(Context context, String vendor) {
        return context.getSharedPreferences("com.madvertise.cmp.pref", Context.MODE_PRIVATE).getBoolean(vendor, false);
    }

    /**
     * The device's resettable id (no advertising-id client is bundled here).
     */
    public static String getAdvertisingId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    public static boolean isMyServiceRunning() {
        return MNGAnalyticsService.running;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The bids as targeting keywords, "key=value" pairs joined by ';', leaving out what a bidder
     * did not give; "" when there is none.
     */
    public static String getKeywords(DTBAdResponse amazonResponse, String smartCpm, String smartCurrency, String criteoPrice, String criteoKey, String bidKey, String criteoPlacementId, String audienceBidId, String audienceBidTag, String audienceBidServer) {
        StringBuilder keywords = new StringBuilder();
        if (amazonResponse != null) {
            appendKeyword(keywords, "amznslots", amazonResponse.getPricePoints());
        }
        appendKeyword(keywords, "sas_cpm", smartCpm);
        appendKeyword(keywords, "sas_currency", smartCurrency);
        appendKeyword(keywords, "crt_price", criteoPrice);
        appendKeyword(keywords, "crt_key", criteoKey);
        appendKeyword(keywords, "crt_placement", criteoPlacementId);
        appendKeyword(keywords, "fb_bid", audienceBidId);
        appendKeyword(keywords, "fb_bid_tag", audienceBidTag);
        appendKeyword(keywords, "fb_bid_server", audienceBidServer);
        if (keywords.length() > 0) {
            appendKeyword(keywords, "hb_key", bidKey);
        }
        return keywords.toString();
    }

    private static void appendKeyword(StringBuilder keywords, String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        if (keywords.length() > 0) {
            keywords.append(';');
        }
        keywords.append(key).append('=').append(value);
    }

    public static String getStringTimeStamp(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static long getDateDifferance(Date start, Date end, TimeUnit unit) {
        return unit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * ISO 8601 with milliseconds and zone, for the VAST [TIMESTAMP] macro.
     */
    public static String getCurrentTimeStamp() {
        return getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSZ", new Date());
    }

    public static String buildUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" for another network, "-" when offline.
     */
    public static String getNetworkClass(Context context) {
        NetworkInfo network = activeNetwork(context);
        if (network == null || !network.isConnected()) {
            return "-";
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (network.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (network.getSubtype()) {
            case 1: case 2: case 4: case 7: case 11:
                return "2G";
            case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15:
                return "3G";
            case 13:
                return "4G";
            case 20:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity != null ? connectivity.getActiveNetworkInfo() : null;
    }

    public static boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException | NullPointerException notArray) {
                return false;
            }
        }
    }

    /**
     * -1 for a missing or non-numeric value.
     */
    public static int stringToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * -1 for a missing or non-numeric value.
     */
    public static long stringToLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Draws the view into a bitmap, laying it out at its own size first if it has none.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
