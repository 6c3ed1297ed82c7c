package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's interstitial callbacks (the SDK is served by no registry).
 */
public interface MNGInterstitialListener {
    void interstitialDidLoad();

    void interstitialDidFail(Exception exception);

    void interstitialDisappear();
}
