/*
 * MRAID lifecycle states of MraidView; they are lower-cased when sent to JavaScript.
 */
package ad.mraid.picture;

public enum ViewState {
    LOADING,
    DEFAULT,
    EXPANDED,
    HIDDEN,
    RESIZED
}
