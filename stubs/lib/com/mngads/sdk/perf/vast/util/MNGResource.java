package com.mngads.sdk.perf.vast.util;

/**
 * Stand-in for the mediation SDK's companion resource: its value (a_4, a URL or markup), its kind
 * (b_4) and, for a static resource, its creative type (c).
 */
public class MNGResource {

    public enum c_2 {
        STATIC_RESOURCE,
        HTML_RESOURCE,
        IFRAME_RESOURCE
    }

    public enum b {
        IMAGE,
        JAVASCRIPT
    }

    public String a_4;
    public c_2 b_4;
    public b c;

    public MNGResource(String value, c_2 kind, b creativeType) {
        this.a_4 = value;
        this.b_4 = kind;
        this.c = creativeType;
    }
}
