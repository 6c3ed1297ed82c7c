/*
 * Two gender choices for targeting, each carrying its short request code.
 */
package app.ads.sdk.core.util;

/**
 * Targeting gender; value is what the ad request sends as "gender".
 */
public enum AdGender {
    MALE("m"),
    FEMALE("f");

    public final String value;

    AdGender(String value) {
        this.value = value;
    }
}
