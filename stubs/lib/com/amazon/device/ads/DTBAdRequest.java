package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Amazon Publisher Services SDK's bid request (an ad service, not rebuilt):
 * loadAd answers on the main looper with a plain bid for the slot size set, or with onFailure when
 * {@link #nextLoadError} is set.
 * <p>
 * Test hook: set {@link #nextLoadError} to a message and the next request fails with it (the hook
 * is then cleared).
 */
public class DTBAdRequest {
    public static String nextLoadError;

    public DTBAdSize size;

    public void setSizes(DTBAdSize size) {
        this.size = size;
    }

    /**
     * Nothing goes over the network here; the SDK's loadAd requests a bid from the ad server.
     */
    public void loadAd(DTBAdCallback callback) {
        final String error = nextLoadError;
        nextLoadError = null;
        final DTBAdSize requested = size;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onFailure(new AdError(error));
            } else {
                callback.onSuccess(new DTBAdResponse(requested));
            }
        });
    }
}
