package com.mngads.exceptions;

/**
 * Stand-in for the mediation SDK's base exception (the SDK is served by no registry).
 */
public class MAdvertiseException extends Exception {

    public MAdvertiseException(String message) {
        super(message);
    }
}
