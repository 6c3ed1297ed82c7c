package com.mngads.sdk.perf.vast.util;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the mediation SDK's VAST media file: width (b) and height (c), URL (d), MIME type
 * (e), and whether it is a JavaScript (VPAID) file that the WebView player plays (f).
 */
public class MNGMediaFile {
    /**
     * The MIME types that the players here can play.
     */
    public static final List<String> g_3 = Arrays.asList("video/mp4", "video/3gpp", "video/webm", "application/javascript");

    public Integer b;
    public Integer c;
    public String d;
    public String e;
    public boolean f;
}
