/*
 * Static helpers for building a native ad card: converting dp to pixels, making rounded colour
 * backgrounds, creating the video view, downloading and scaling images, and formatting text and
 * colour through the shared StyleHelper. The static localizations map and styleHelper are shared
 * by every caller, and localizations starts empty.
 */
package app.ad.sdk.nativead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import ad.sdk.display.core.util.HttpConnector;

import app.localization.Localization;
import app.video.view.ClickableVideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Helpers of the native ad card: dp sizes, the call-to-action background and colour, images and
 * the video, and the call-to-action texts per language (empty unless the host adds some).
 */
public class AdViewUtils {
    public static HashMap<String, Localization> localizations = new HashMap<>();
    public static final StyleHelper styleHelper = new StyleHelper();

    public static int dp(int dp, Context context) {
        // applyDimension returns a float and the cast truncates it: at density 2.625, 10dp gives
        // 26.25, which becomes 26 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static GradientDrawable createBackground(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The ad's video, started when it is ready if autoplay is 1.
     */
    public static View createVideo(Context context, String videoUrl, final int autoplay) {
        // The one-element array lets the anonymous listener reach the view that is still being
        // constructed, because a captured local must be effectively final and could not be
        // assigned afterwards.
        final ClickableVideoView[] holder = new ClickableVideoView[1];
        holder[0] = new ClickableVideoView(context, videoUrl, new ClickableVideoView.VideoEventListener() {
            @Override
            public void videoPrepared() {
                // Only the exact value 1 starts playback; 0 or any other number leaves the
                // prepared video stopped.
                if (autoplay == 1) {
                    holder[0].start();
                }
            }

            @Override
            public void videoPlay() {
            }

            @Override
            public void videoCompleted() {
            }

            @Override
            public void videoClicked() {
            }

            @Override
            public void videoError() {
            }
        });
        return holder[0];
    }

    public static StyleHelper getStyleHelper() {
        return styleHelper;
    }

    /**
     * The image at url, scaled to width x height when both are positive, or null when it cannot be
     * loaded.
     */
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = HttpConnector.openConnection(url);
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data that is not an image, and that null is returned
            // without scaling.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scaling needs both sizes above zero; with a width of 0, the decoded size is kept.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class StyleHelper {
        /**
         * The call-to-action text as shown on the button; null shows nothing.
         */
        public String formatText(String text) {
            // Null becomes the empty string, and other text loses leading and trailing whitespace,
            // so " Install " shows as "Install".
            return text == null ? "" : text.trim();
        }

        /**
         * Hue, saturation and value of the bitmap's average colour.
         */
        public float[] extractHsv(Bitmap bitmap) {
            // Filtered scaling down to a single pixel blends the whole image into one colour,
            // which is read as its average; bitmap must not be null.
            int color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            return hsv;
        }
    }
}
