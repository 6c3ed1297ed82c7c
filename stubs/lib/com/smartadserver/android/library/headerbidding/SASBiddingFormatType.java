package com.smartadserver.android.library.headerbidding;

/**
 * Stand-in for the Smart AdServer SDK's bid formats (an ad service, not rebuilt).
 */
public enum SASBiddingFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
