/*
 * Four corners, plus a lenient parser that turns config text into a corner and gives null for any
 * value it does not recognise.
 */
package com.ads.sdk.ad.event;

import java.util.Locale;

/**
 * Corner of the ad where the close button or the ad choice badge goes.
 */
public enum AdPosition {
    TOPLEFT,
    TOPRIGHT,
    BOTTOMLEFT,
    BOTTOMRIGHT;

    /**
     * "topright", "top-right" or "top_right" in any case gives TOPRIGHT; anything else gives null.
     */
    public static AdPosition fromString(String value) {
        if (value == null) {
            return null;
        }
        // Worked example: " Top-Right " loses its dash to give " TopRight ", trim gives
        // "TopRight", and uppercasing gives "TOPRIGHT", which matches. A space inside, as in "top
        // right", survives trim, so it matches nothing and gives null.
        String name = value.replace("-", "").replace("_", "").trim().toUpperCase(Locale.US);
        for (AdPosition position : values()) {
            if (position.name().equals(name)) {
                return position;
            }
        }
        return null;
    }
}
