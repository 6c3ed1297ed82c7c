/*
 * Two-value enum naming the native ad card's shape.
 */
package app.ad.sdk.nativead.model;

/**
 * Shape of the native ad card: a square with a screenshot, or a banner row.
 */
public enum AdFormat {
    SQUARE,
    BANNER
}
