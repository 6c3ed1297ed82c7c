package com.madvertiselocation;

import android.content.Context;

/**
 * Stand-in for the location partner SDK (an ad data service, not rebuilt): configure() sets up
 * the one shared instance with the API key and consent flag, and start() counts in
 * {@link #starts}; no location is collected or sent.
 */
public final class MadvertiseLocation {
    public static MadvertiseLocation instance;

    public final Context context;
    public String apiKey;
    public int consent;
    public int starts;

    private MadvertiseLocation(Context context) {
        this.context = context;
    }

    public static MadvertiseLocation configure(Context context, String apiKey, int consent) {
        if (instance == null) {
            instance = new MadvertiseLocation(context);
        }
        instance.apiKey = apiKey;
        instance.consent = consent;
        return instance;
    }

    public MadvertiseLocation start() {
        starts++;
        return this;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
