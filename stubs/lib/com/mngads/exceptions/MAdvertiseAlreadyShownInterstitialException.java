package com.mngads.exceptions;

/**
 * Stand-in for the mediation SDK's failure when an interstitial is already on screen.
 */
public class MAdvertiseAlreadyShownInterstitialException extends MAdvertiseException {

    public MAdvertiseAlreadyShownInterstitialException() {
        super("An interstitial is already shown");
    }
}
