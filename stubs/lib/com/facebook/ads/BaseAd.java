package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Audience Network SDK stand-in (an ad service, not rebuilt): the load shared by the
 * interstitial, rewarded and native ads. A load answers on the main looper with onAdLoaded, or
 * with onError when {@link AudienceNetworkAds#nextLoadError} is set; a destroyed ad answers
 * nothing.
 */
abstract class BaseAd<L extends AdListener> implements Ad {
    final Context context;
    final String placementId;
    L listener;
    String bid;
    boolean loaded;
    boolean destroyed;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd(AdLoadConfig<L> config) {
        listener = config.listener;
        bid = config.bid;
        loaded = false;
        final AdError error = AudienceNetworkAds.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            loaded = true;
            onLoaded();
            listener.onAdLoaded(this);
        });
    }

    /** Fills the loaded ad's content before the listener hears of it. */
    void onLoaded() {
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
