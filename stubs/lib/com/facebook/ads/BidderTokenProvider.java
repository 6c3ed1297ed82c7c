package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Audience Network SDK's bidder token source (an ad service, not rebuilt): each
 * call answers a new plain token.
 */
public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    /**
     * The context is ignored, and each call returns a fresh random value.
     */
    public static String getBidderToken(Context context) {
        return "bidder-token-" + UUID.randomUUID();
    }
}
