/*
 * Thin wrapper over one private SharedPreferences file. log writes a value and clear removes one,
 * each as its own edit saved with apply().
 */
package com.ads.sdk.ad.event;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per format, the id of the last ad shown ("banner_ad_id", "interstitial_ad_id" ...),
 * which the next request sends, in the "mng_adseerver_sdk_file" preferences.
 */
public class AdEventLogger {
    public final SharedPreferences sharedPreferences;

    public AdEventLogger(Context context) {
        sharedPreferences = context.getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE);
    }

    public void log(int adId, String key) {
        // The id is stored as its decimal string, for example 42 becomes "42". A later log with
        // the same key replaces the earlier value, and apply() writes asynchronously.
        sharedPreferences.edit().putString(key, String.valueOf(adId)).apply();
    }

    /**
     * Forgets the id stored under key; adId is the ad that was just shown.
     */
    public void clear(int adId, String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
