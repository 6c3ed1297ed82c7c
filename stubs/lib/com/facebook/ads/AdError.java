package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's load error (an ad service, not rebuilt): a code and a
 * message.
 */
public class AdError {
    public final int code;
    public final String message;

    /**
     * The real error also offers getErrorCode; here the code is only a public field.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
