package com.mngads.listener;

import com.mngads.util.MNGStackHB;

/**
 * Stand-in for the mediation SDK's Audience Network bid callbacks (the SDK is served by no registry).
 */
public interface NormenexFBANBListener {
    void loadAudienceNetwork(String bid, String key, MNGStackHB stack, String bidId, String bidServer);

    void failAudienceNetwork(String key, MNGStackHB stack);
}
