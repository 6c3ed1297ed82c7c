package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's click callback (the SDK is served by no registry).
 */
public interface MNGClickListener {
    void onAdClicked();
}
