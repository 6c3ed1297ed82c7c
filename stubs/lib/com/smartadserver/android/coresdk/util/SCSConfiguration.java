package com.smartadserver.android.coresdk.util;

/**
 * Stand-in for the Smart AdServer core configuration (an ad service, not rebuilt): it only holds
 * the configuration error type, which the library's configure() may throw unchecked.
 */
public class SCSConfiguration {

    public static class ConfigurationException extends RuntimeException {
        public ConfigurationException(String message) {
            super(message);
        }
    }
}
