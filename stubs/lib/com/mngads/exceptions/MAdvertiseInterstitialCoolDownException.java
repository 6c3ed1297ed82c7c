package com.mngads.exceptions;

/**
 * Stand-in for the mediation SDK's failure when an interstitial is asked for during the cool-down.
 */
public class MAdvertiseInterstitialCoolDownException extends MAdvertiseException {

    public MAdvertiseInterstitialCoolDownException() {
        super("Interstitial cool-down is running");
    }
}
