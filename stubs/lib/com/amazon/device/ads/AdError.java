package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's bid error (an ad service, not rebuilt).
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
