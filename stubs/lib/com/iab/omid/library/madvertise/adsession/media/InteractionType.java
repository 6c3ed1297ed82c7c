package com.iab.omid.library.madvertise.adsession.media;

/**
 * Stand-in for the Open Measurement SDK's user interaction types (an ad measurement service, not
 * rebuilt).
 */
public enum InteractionType {
    CLICK,
    INVITATION_ACCEPTED
}
