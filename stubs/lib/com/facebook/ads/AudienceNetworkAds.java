package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's entry point (an ad service, not rebuilt): it only
 * remembers that it was initialized.
 * <p>
 * Test hook: set {@link #nextLoadError} to a message and the next load of any ad of this package
 * reports onError with it instead of a loaded ad (the hook is then cleared).
 */
public final class AudienceNetworkAds {
    private static boolean initialized;
    public static String nextLoadError;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * Initialization is immediate and ignores the context, whereas the real SDK finishes it in the
     * background.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    /** Returns the hooked error once, or null when the load succeeds. */
    static AdError takeLoadError() {
        String message = nextLoadError;
        nextLoadError = null;
        return message == null ? null : new AdError(1001, message);
    }
}
