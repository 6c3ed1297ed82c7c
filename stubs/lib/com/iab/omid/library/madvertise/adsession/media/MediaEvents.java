package com.iab.omid.library.madvertise.adsession.media;

import com.iab.omid.library.madvertise.adsession.AdSession;

/**
 * Stand-in for the Open Measurement SDK's video events (an ad measurement service, not rebuilt):
 * each event is written to its session's {@link AdSession#events}.
 */
public final class MediaEvents {
    public final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents(adSession);
    }

    public void start(float duration, float volume) {
        // Any duration and volume are taken; the real SDK rejects a duration of zero or less and a
        // volume outside 0 to 1.
        adSession.events.add("start:" + duration + "," + volume);
    }

    public void firstQuartile() {
        adSession.events.add("firstQuartile");
    }

    public void midpoint() {
        adSession.events.add("midpoint");
    }

    public void thirdQuartile() {
        adSession.events.add("thirdQuartile");
    }

    public void complete() {
        adSession.events.add("complete");
    }

    public void pause() {
        adSession.events.add("pause");
    }

    public void resume() {
        adSession.events.add("resume");
    }

    public void bufferStart() {
        adSession.events.add("bufferStart");
    }

    public void bufferFinish() {
        adSession.events.add("bufferFinish");
    }

    public void volumeChange(float volume) {
        adSession.events.add("volumeChange:" + volume);
    }

    public void playerStateChange(PlayerState state) {
        adSession.events.add("playerStateChange:" + state);
    }

    public void adUserInteraction(InteractionType type) {
        adSession.events.add("adUserInteraction:" + type);
    }
}
