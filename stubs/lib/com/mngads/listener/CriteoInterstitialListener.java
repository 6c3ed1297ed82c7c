package com.mngads.listener;

/**
 * Stand-in for the mediation SDK's Criteo interstitial callbacks (the SDK is served by no registry).
 */
public interface CriteoInterstitialListener {
    void interstitialCriteoDidLoad();

    void interstitialCriteoDidFail(Exception exception);

    void interstitialCriteoClicked();

    void interstitialCriteoDisappear();
}
