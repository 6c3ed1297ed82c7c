package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for the Amazon Publisher Services SDK's registration (an ad service, not rebuilt): one
 * shared instance that keeps the app key; the logging and geolocation switches change nothing.
 */
public final class AdRegistration {
    private static AdRegistration instance;

    public final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void useGeoLocation(boolean enabled) {
    }

    /**
     * A fixed string in this stub; the SDK returns its own version number.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
