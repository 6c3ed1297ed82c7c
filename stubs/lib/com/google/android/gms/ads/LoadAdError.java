package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error (an ad service, not rebuilt).
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
