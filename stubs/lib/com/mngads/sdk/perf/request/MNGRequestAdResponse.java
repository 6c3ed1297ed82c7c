package com.mngads.sdk.perf.request;

import com.mngads.sdk.perf.bidding.NormenexBiddingResponse;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;
import com.mngads.sdk.perf.video.util.MNGVideoSettings;
import com.mngads.sdk.perf.viewability.MAdvertiseViewability.MAdvertiseViewabilitySettings;

import org.json.JSONArray;

import ad.sdk.display.core.util.LinkTarget;
import ad.vast.TrackerPinger;
import ads.common.AdType;
import app.ads.sdk.core.common.AdFormat;
import com.ads.sdk.ad.event.AdPosition;

/**
 * Stand-in for the mediation SDK's house ad as JsonAdResponseParser reads it from the server's
 * answer (the SDK is served by no registry). b() sends the impression trackers once, c() the click
 * trackers of a click.
 */
public class MNGRequestAdResponse {
    /** the request that brought this ad */
    public MNGRequestBuilder a0;

    /** content URL */
    public String a_4;
    /** template */
    public String b;
    /** content (markup, or the VAST document) */
    public String c;
    /** publisher id */
    public String d_3;
    /** click URL */
    public String e;
    /** title */
    public String f;
    /** description */
    public String g_3;
    /** category */
    public String h;
    /** price */
    public String i;
    /** call to action */
    public String j;
    /** icon URL */
    public String k;
    /** base URL of the content */
    public String l;
    /** close button image */
    public String m;
    /** Open Measurement script URL */
    public String n;
    /** Open Measurement script */
    public String o;
    /** OM verification script URL */
    public String p;
    /** OM vendor key */
    public String q;
    /** OM verification parameters */
    public String r;
    /** viewability URL */
    public String s;
    /** seconds after which viewability is reported, 0 for none */
    public int t;
    /** HTML content fetched from the content URL */
    public String u;
    /** AdChoices image URL */
    public String v;
    /** AdChoices click URL */
    public String w;
    /** average user rating */
    public double x;
    /** screenshot URLs */
    public String[] y = new String[0];
    /** video URLs */
    public String[] z = new String[0];

    /** VAST tag URLs */
    public String[] A = new String[0];
    /** impression trackers */
    public String[] B = new String[0];
    /** impression scripts */
    public String[] C = new String[0];
    /** click trackers */
    public String[] D = new String[0];
    /** background colour */
    public int E;
    /** refresh period, ms */
    public int F;
    /** ad id */
    public int G;
    /** auto-close */
    public int H;
    /** delay before the close button shows, ms */
    public int I;
    /** duration, ms */
    public int J;
    /** autoplay */
    public int K;
    /** user rating count */
    public int L;
    /** ad space height, dp */
    public int M;
    /** ad space width, dp */
    public int N;
    /** MRAID */
    public boolean O;
    /** VAST */
    public boolean P;
    public MAdvertiseViewabilitySettings R;
    public AdFormat S;
    public LinkTarget T;
    public AdType U;
    public AdPosition V;
    public MNGVideoSettings W;
    /** close button position */
    public AdPosition b0;
    public MNGVastConfiguration c0;
    /** the winning bid, when the answer carries one */
    public NormenexBiddingResponse d0;

    private boolean impressionSent;

    public MNGRequestAdResponse(MNGRequestBuilder requestBuilder) {
        this.a0 = requestBuilder;
    }

    /**
     * Whether the ad comes from VAST tag URLs.
     */
    public boolean a() {
        return A != null && A.length > 0;
    }

    /**
     * Sends the impression trackers, once.
     */
    public void b() {
        if (impressionSent) {
            return;
        }
        impressionSent = true;
        ping(B);
    }

    public void markDisplayed() {
        b();
    }

    public void notifyLoaded() {
        b();
    }

    /**
     * Sends the click trackers.
     */
    public void c() {
        ping(D);
    }

    /**
     * Whether the ad has a video.
     */
    public boolean d() {
        return z != null && z.length > 0;
    }

    public void e(JSONArray impressionScripts) {
        if (impressionScripts == null) {
            C = new String[0];
            return;
        }
        C = new String[impressionScripts.length()];
        for (int index = 0; index < C.length; index++) {
            C[index] = impressionScripts.optString(index, "");
        }
    }

    /**
     * The close button shows after this many seconds.
     */
    public void f(int seconds) {
        I = seconds * 1000;
    }

    private static void ping(final String[] urls) {
        if (urls == null || urls.length == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (url != null && !url.isEmpty()) {
                        new TrackerPinger(url).run();
                    }
                }
            }
        }).start();
    }
}
