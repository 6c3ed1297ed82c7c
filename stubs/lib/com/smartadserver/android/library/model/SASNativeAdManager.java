package com.smartadserver.android.library.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Stand-in for the Smart AdServer SDK's native ad loader (an ad service, not rebuilt): a load
 * answers on the main looper with a plain {@link SASNativeAdElement}, or with a failure when
 * {@link SASConfiguration#nextLoadError} is set. A destroyed manager answers nothing.
 */
public class SASNativeAdManager {
    public final SASAdPlacement placement;
    public NativeAdListener listener;
    boolean destroyed;

    public SASNativeAdManager(Context context, SASAdPlacement placement) {
        this.placement = placement;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers with the same fixed native ad and fetches nothing. The SDK loads the ad from
     * its server.
     */
    public void loadNativeAd() {
        final Exception error = SASConfiguration.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onNativeAdFailedToLoad(error);
            } else {
                listener.onNativeAdLoaded(new SASNativeAdElement());
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
    }

    public interface NativeAdListener {
        void onNativeAdLoaded(SASNativeAdElement element);

        void onNativeAdFailedToLoad(Exception e);
    }
}
