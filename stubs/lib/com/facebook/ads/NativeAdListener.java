package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's native ad listener (an ad service, not rebuilt).
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
