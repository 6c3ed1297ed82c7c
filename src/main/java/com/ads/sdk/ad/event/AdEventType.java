/*
 * Three outcomes that a full-screen ad reports back to the ad that opened it; the constant carries
 * no other data.
 */
package com.ads.sdk.ad.event;

/**
 * Event that a full-screen ad activity broadcasts under the "message" extra to the ad that opened
 * it.
 */
public enum AdEventType {
    CLICKED,
    /**
     * The ad's video played to its end (what earns a rewarded video its reward).
     */
    COMPLETED,
    DISMISSED
}
