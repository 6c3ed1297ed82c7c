package com.mngads.sdk.perf.request;

import android.content.Context;
import android.util.DisplayMetrics;

import app.ads.sdk.core.util.AdGender;

/**
 * Stand-in for the mediation SDK's house-ad request (the SDK is served by no registry): the
 * values that AdRequestTask puts into the request URL. The creator sets the targeting and size,
 * AdRequestTask the device values.
 */
public class MNGRequestBuilder {
    /** placement id ("s") */
    public String a;
    /** age */
    public String b;
    /** zip */
    public String c;
    /** longitude */
    public double d;
    /** latitude */
    public double e;
    public AdGender f;
    public Context g_3;
    /** user agent */
    public String h;
    /** extra "key=value" pairs, separated by ';' */
    public String i;
    /** carrier */
    public String j;
    /** bundle id */
    public String k;
    /** locale */
    public String l;
    /** connection type */
    public String m;
    /** response type ("rt") */
    public String n = "json";
    /** ad width */
    public int o;
    /** ad height */
    public int p;
    /** advertising id */
    public String q;
    /** targeting keywords ("tgt") */
    public String r;
    /** video accepted */
    public boolean s;
    /** VAST version accepted ("c_vast") */
    public String t;
    /** infeed ("c_infeed") */
    public String u;
    /** parallax ("c_parallax") */
    public String v;
    /** screen width, px */
    public int w;
    /** screen height, px */
    public int x;

    /**
     * previousAdId is the id of the ad shown last on this kind of placement, "" for none; it
     * goes with the request so that the server can pick another.
     */
    public MNGRequestBuilder(Context context, String placementId, String previousAdId) {
        this.g_3 = context;
        this.a = placementId;
        this.i = "previousAdId=" + (previousAdId != null ? previousAdId : "");
    }

    /**
     * Completes the request once its creator has set its values: the screen size.
     */
    public void a() {
        DisplayMetrics metrics = g_3.getResources().getDisplayMetrics();
        w = metrics.widthPixels;
        x = metrics.heightPixels;
    }
}
