package com.mngads.exceptions;

/**
 * Stand-in for the mediation SDK's failure when the consent platform disables a vendor.
 */
public class MAdvertiseBlockedByGDPRException extends MAdvertiseException {

    public MAdvertiseBlockedByGDPRException(String message) {
        super(message);
    }
}
