/*
 * Holds one mutable public field, set by the constructor and open to later change.
 */
package app.localization;

/**
 * Texts of the native ad in one language.
 */
public class Localization {
    public String callToAction;

    public Localization(String callToAction) {
        this.callToAction = callToAction;
    }
}
