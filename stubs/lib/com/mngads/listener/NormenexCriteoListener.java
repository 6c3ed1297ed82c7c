package com.mngads.listener;

import com.mngads.util.MNGStackHB;

/**
 * Stand-in for the mediation SDK's Criteo bid callbacks (the SDK is served by no registry).
 */
public interface NormenexCriteoListener {
    void loadCriteo(String key, String sspName, MNGStackHB stack, String impressionId, String price, String networkId, Object response);

    void failCriteo(String key, String sspName, String price, MNGStackHB stack);
}
