package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's bid callback (an ad service, not rebuilt): a
 * bid request answers onSuccess or onFailure; both do nothing unless overridden.
 */
public interface DTBAdCallback {
    /**
     * Default no-op methods here; the SDK's interface leaves both for the caller to implement.
     */
    default void onSuccess(DTBAdResponse response) {
    }

    default void onFailure(AdError error) {
    }
}
