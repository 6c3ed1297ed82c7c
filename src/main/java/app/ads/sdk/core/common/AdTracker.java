/*
 * Loads the impression scripts of a response into a JavaScript-enabled web view, joined in order
 * into one page.
 */
package app.ads.sdk.core.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Off-screen web view that runs the impression scripts of a shown ad ("impscript" in the ad JSON),
 * which need a browser to report. destroy() stops them.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdTracker extends WebView {

    public AdTracker(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void track(MNGRequestAdResponse response) {
        // A null response or an empty script list loads nothing, so any earlier page stays.
        if (response == null || response.C == null || response.C.length == 0) {
            return;
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (String script : response.C) {
            html.append(script);
        }
        html.append("</body></html>");
        // Base URL l lets the scripts resolve relative paths; a later call replaces the page.
        loadDataWithBaseURL(response.l, html.toString(), "text/html", "UTF-8", null);
    }
}
