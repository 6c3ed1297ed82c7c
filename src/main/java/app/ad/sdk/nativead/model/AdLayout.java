/*
 * Two-value enum naming the banner card's size class.
 */
package app.ad.sdk.nativead.model;

/**
 * Size class of the banner card: EXTENDED scales the card up for views taller than 50dp.
 */
public enum AdLayout {
    MINIMALE,
    EXTENDED
}
