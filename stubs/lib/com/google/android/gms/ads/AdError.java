package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's error (an ad service, not rebuilt): a code and a
 * message.
 */
public class AdError {
    public final int code;
    public final String message;

    /**
     * Public fields stand in for the real getCode and getMessage, and the real error also carries
     * a domain.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + code + ": " + message;
    }
}
