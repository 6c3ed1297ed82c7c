package com.mngads.listener;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.mngads.util.MNGStackHB;

/**
 * Stand-in for the mediation SDK's Amazon bid callbacks (the SDK is served by no registry).
 */
public interface NormenexAmazonListener {
    void loadAmazon(DTBAdResponse response, String key, MNGStackHB stack);

    void failAmazon(AdError error, String key, MNGStackHB stack);
}
