package com.ads.sdk.ad.event;

/**
 * Event that a full-screen ad activity broadcasts under the "message" extra to the ad that opened
 * it.
 */
public enum AdEventType {
    CLICKED,
    DISMISSED
}
