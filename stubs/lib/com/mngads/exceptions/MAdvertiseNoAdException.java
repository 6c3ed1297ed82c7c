package com.mngads.exceptions;

/**
 * Stand-in for the mediation SDK's "no ad" failure.
 */
public class MAdvertiseNoAdException extends MAdvertiseException {

    public MAdvertiseNoAdException() {
        super("No ad");
    }
}
