/*
 * Stateless static helpers; logElapsedTime appends to the caller's builder in place, so a reused
 * builder keeps earlier numbers.
 */
package app.shared.common.util;

import android.widget.RelativeLayout;

import app.util.AppUtils;

/**
 * Small layout, text and timing helpers of the ad library.
 */
public class CommonUtils {

    /**
     * RelativeLayout params of the given size with one rule, e.g. CENTER_IN_PARENT.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Only one rule is added; callers who need more add them to the returned params.
        params.addRule(rule);
        return params;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Logs the message with the seconds from start to now appended, e.g. "... End Task In 1.25".
     */
    public static void logElapsedTime(long now, long start, StringBuilder message, int level, String tag) {
        // Millisecond times are divided by 1000 as a float, e.g. now 5000 and start 2000 append
        // "3.0"; the level then goes through AppUtils.log.
        AppUtils.log(level, tag, message.append((now - start) / 1000f).toString());
    }
}
