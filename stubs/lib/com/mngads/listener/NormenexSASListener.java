package com.mngads.listener;

import com.mngads.util.MNGStackHB;
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;

/**
 * Stand-in for the mediation SDK's Smart bid callbacks (the SDK is served by no registry).
 */
public interface NormenexSASListener {
    void loadSmart(SASBiddingAdResponse response, String key, MNGStackHB stack);

    void failSmart(String key, MNGStackHB stack);
}
