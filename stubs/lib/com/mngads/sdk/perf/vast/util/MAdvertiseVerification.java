package com.mngads.sdk.perf.vast.util;

/**
 * Stand-in for the mediation SDK's Open Measurement verification of a VAST ad: vendor (a_4),
 * parameters (b) and script URL (c).
 */
public class MAdvertiseVerification {
    public String a_4;
    public String b;
    public String c;

    public MAdvertiseVerification(String vendor, String parameters, String scriptUrl) {
        this.a_4 = vendor;
        this.b = parameters;
        this.c = scriptUrl;
    }
}
