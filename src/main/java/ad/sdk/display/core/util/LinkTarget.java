/*
 * Two values; any other "clicktype" text has no constant here.
 */
package ad.sdk.display.core.util;

/**
 * Where a click opens ("clicktype" in the ad JSON): inside the app or in the external browser.
 */
public enum LinkTarget {
    INAPP,
    EXTERNAL
}
