package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad (an ad service, not rebuilt): load()
 * answers on the main looper with a plain loaded ad, or with onAdFailedToLoad when
 * {@link AdManagerAdRequest#nextLoadError} is set. Nothing shows it.
 */
public class RewardedAd {
    public final String adUnitId;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        // The request argument is ignored, and failure comes only from the error queued on
        // AdManagerAdRequest, unlike the real SDK.
        final LoadAdError error = AdManagerAdRequest.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }
}
