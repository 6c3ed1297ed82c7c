package com.smartadserver.android.library.util;

import android.content.Context;

/**
 * Stand-in for the Smart AdServer SDK's shared configuration (an ad service, not rebuilt): one
 * shared instance that remembers whether it was configured; the logging switch changes nothing.
 * <p>
 * Test hook: set {@link #nextLoadError} to a message and the next load of any Smart ad or bid
 * (banner, interstitial, native, rewarded video, bidding) reports a failure with it (the hook is
 * then cleared).
 */
public class SASConfiguration {
    public static String nextLoadError;
    private static final SASConfiguration sharedInstance = new SASConfiguration();

    public boolean configured;

    public static SASConfiguration getSharedInstance() {
        return sharedInstance;
    }

    /**
     * The context and site id are ignored, and nothing is validated or thrown here. The SDK's
     * configure can throw SCSConfiguration.ConfigurationException.
     */
    public void configure(Context context, int siteId) {
        configured = true;
    }

    public boolean isConfigured() {
        return configured;
    }

    /**
     * Does nothing here, unlike the SDK, where it switches its logging on or off.
     */
    public void setLoggingEnabled(boolean enabled) {
    }

    /** Returns the hooked failure once, or null when the load succeeds. */
    public static Exception takeLoadError() {
        String message = nextLoadError;
        nextLoadError = null;
        return message == null ? null : new Exception(message);
    }
}
