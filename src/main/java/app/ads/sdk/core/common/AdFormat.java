/*
 * BannerAdView builds an image page only for IMAGE; other formats use markup.
 */
package app.ads.sdk.core.common;

/**
 * Media format of a served ad ("format" in the ad JSON).
 */
public enum AdFormat {
    IMAGE,
    HTML,
    VIDEO
}
