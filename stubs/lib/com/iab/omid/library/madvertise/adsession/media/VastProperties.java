package com.iab.omid.library.madvertise.adsession.media;

/**
 * Stand-in for the Open Measurement SDK's video properties (an ad measurement service, not
 * rebuilt); it reads as "skippable=false,autoPlay=...,position=...".
 */
public final class VastProperties {
    public final boolean skippable;
    public final boolean autoPlay;
    public final Position position;

    private VastProperties(boolean skippable, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, autoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable=" + skippable + ",autoPlay=" + autoPlay + ",position=" + position;
    }
}
