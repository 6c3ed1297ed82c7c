/*
 * MraidWebView reports INTERSTITIAL as "interstitial" and every other value as "inline".
 */
package ad.sdk.display.core.util;

/**
 * Where an ad view is shown. MRAID expand is supported only for the first, INLINE.
 */
public enum AdPlacement {
    INLINE,
    INTERSTITIAL
}
