package com.google.android.gms.ads.admanager;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (an ad service, not rebuilt): it keeps what
 * the builder was given, for a test to read.
 * <p>
 * Test hook: set {@link #nextLoadError} to a message and the next load of any ad of this SDK
 * (banner, native, interstitial, rewarded) reports onAdFailedToLoad with it (the hook is then
 * cleared).
 */
public final class AdManagerAdRequest {
    public static String nextLoadError;

    /**
     * The builder's values are public fields here; the real request offers them only through
     * getters.
     */
    public final Set<String> keywords;
    public final Map<String, String> customTargeting;
    public final Map<Class<?>, Bundle> networkExtras;
    public final String contentUrl;
    public final Location location;

    AdManagerAdRequest(Builder builder) {
        keywords = builder.keywords;
        customTargeting = builder.customTargeting;
        networkExtras = builder.networkExtras;
        contentUrl = builder.contentUrl;
        location = builder.location;
    }

    /** Returns the hooked error once, or null when the load succeeds. */
    public static LoadAdError takeLoadError() {
        String message = nextLoadError;
        nextLoadError = null;
        return message == null ? null : new LoadAdError(3, message);
    }

    public static final class Builder {
        final Set<String> keywords = new LinkedHashSet<>();
        final Map<String, String> customTargeting = new HashMap<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        String contentUrl;
        Location location;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
