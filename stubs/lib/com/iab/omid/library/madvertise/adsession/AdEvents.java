package com.iab.omid.library.madvertise.adsession;

import com.iab.omid.library.madvertise.adsession.media.VastProperties;

/**
 * Stand-in for the Open Measurement SDK's ad events (an ad measurement service, not rebuilt): each
 * event is written to its session's {@link AdSession#events}.
 */
public final class AdEvents {
    public final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        adSession.events.add("impressionOccurred");
    }

    public void loaded() {
        adSession.events.add("loaded");
    }

    public void loaded(VastProperties properties) {
        adSession.events.add("loaded:" + properties);
    }
}
