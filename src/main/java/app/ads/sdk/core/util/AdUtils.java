/*
 * Static helpers shared by the house-ad views, with a global doNotTrack flag that, among other
 * effects, empties the advertising id macro. Units convert with the display density, clicks go to
 * an ACTION_VIEW intent, and each tracking ping runs on a new thread.
 */
package app.ads.sdk.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import ad.sdk.display.core.util.LinkTarget;
import ad.vast.TrackerPinger;

import com.ads.sdk.ad.event.AdPosition;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the house-ad renderers: screen size and units, the ad macros, opening a click,
 * pinging a tracking URL, and the do-not-track and debug flags.
 */
public class AdUtils {
    /**
     * Limit ad tracking: requests send donottrack=1 and trackers get no location.
     */
    public static boolean doNotTrack;
    public static boolean debugMode;

    public static int getScreenWidth(Context context) {
        // Pixels from the current display metrics, which follow the device orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(float dp, Context context) {
        // For example, 50 dp at density 3.0 gives 150.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int toDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division, then rounding: 301 px at density 2.0 gives 150.5, which rounds to 151.
        return Math.round(px / metrics.density);
    }

    /**
     * A full-screen ad may open only while the screen is on.
     */
    public static boolean canDisplayAd(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager, the ad is allowed.
        return powerManager == null || powerManager.isInteractive();
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads in 8 KB chunks until end of stream; the whole body is held in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers must not reuse it.
        in.close();
        // Bytes are decoded as UTF-8 only after all are read, so a multibyte character split
        // across chunks stays whole.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Fills the ad macros of a URL or creative: mngads:adid, mngads:clickurl,
     * mngads:publisherid, mngads:advertisingid and mngads:cachebuster. Null stays null.
     */
    public static String replaceMacros(String text, int adId, String clickUrl, MNGRequestBuilder builder, String publisherId) {
        if (text == null) {
            return null;
        }
        // Replacements run in order, so a macro that appears inside clickUrl or publisherId is
        // filled by the later steps. The cachebuster is the current time in milliseconds.
        return text.replace("mngads:adid", String.valueOf(adId))
                .replace("mngads:clickurl", clickUrl == null ? "" : clickUrl)
                .replace("mngads:publisherid", publisherId == null ? "" : publisherId)
                .replace("mngads:advertisingid", builder == null || builder.q == null || doNotTrack ? "" : builder.q)
                .replace("mngads:cachebuster", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Opens a click. Both targets go to the app that handles the URL (the browser for web pages);
     * there is no in-app browser.
     */
    public static void openUrl(String url, LinkTarget target, Context context) {
        // Null or empty URLs do nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets any Context, including one that is not an activity, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can open the URL, the click is dropped silently.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Sends a GET to the URL on a background thread; the answer is not read.
     */
    public static void trackUrl(String url) {
        // One new thread per call; nothing waits for it or sees its result.
        new Thread(new TrackerPinger(url)).start();
    }

    /**
     * Wrap-content params that put the ad choice badge in the given corner.
     */
    public static RelativeLayout.LayoutParams getAdChoiceLayoutParams(AdPosition position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anything other than TOPLEFT or TOPRIGHT goes to the bottom, and anything other than
        // TOPLEFT or BOTTOMLEFT goes to the right, so null lands bottom right.
        boolean top = position == AdPosition.TOPLEFT || position == AdPosition.TOPRIGHT;
        boolean left = position == AdPosition.TOPLEFT || position == AdPosition.BOTTOMLEFT;
        params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    /**
     * Chrome client of the ad web views (default behaviour: JavaScript dialogs and progress).
     */
    public static class ChromeClient extends WebChromeClient {
    }
}
