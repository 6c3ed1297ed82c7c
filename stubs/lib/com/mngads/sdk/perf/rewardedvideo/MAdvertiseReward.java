package com.mngads.sdk.perf.rewardedvideo;

/**
 * Stand-in for the mediation SDK's reward announced by a house ad: amount (a_4) and currency (b).
 */
public class MAdvertiseReward {
    public String a_4;
    public String b;
}
