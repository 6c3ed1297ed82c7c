/*
 * Three constants; a "type" value that names none of them has no match here.
 */
package ads.common;

/**
 * Kind of a served ad ("type" in the ad JSON).
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
