package com.iab.omid.library.madvertise.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Open Measurement SDK's ad session (an ad measurement service, not rebuilt):
 * nothing is measured; every call on the session, its AdEvents and its MediaEvents is written to
 * {@link #events} in order, as the method name, followed by ":" and the arguments where there are
 * some (for example "registerAdView", "start", "impressionOccurred", "start:30.0,1.0",
 * "playerStateChange:NORMAL", "finish"), for a test to read.
 */
public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<String> events = new ArrayList<>();
    public View adView;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession(configuration, context);
    }

    public void registerAdView(View adView) {
        this.adView = adView;
        events.add("registerAdView");
    }

    public void start() {
        events.add("start");
    }

    public void finish() {
        events.add("finish");
    }
}
