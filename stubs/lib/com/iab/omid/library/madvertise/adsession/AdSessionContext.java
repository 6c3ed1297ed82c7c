package com.iab.omid.library.madvertise.adsession;

import android.webkit.WebView;

import java.util.List;

/**
 * Stand-in for the Open Measurement SDK's session context (an ad measurement service, not
 * rebuilt): an HTML context holds the ad's web view, a native one the OM script and the
 * verification scripts; both hold the content URL and custom reference data.
 */
public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;
    public final String omidJs;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String contentUrl;
    public final String customReferenceData;

    private AdSessionContext(Partner partner, WebView webView, String omidJs,
                             List<VerificationScriptResource> verificationScriptResources, String contentUrl,
                             String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.omidJs = omidJs;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
                                                              String customReferenceData) {
        // Nothing is checked here; the real SDK rejects a null partner or web view, and custom
        // reference data over 256 characters.
        return new AdSessionContext(partner, webView, null, null, contentUrl, customReferenceData);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJs,
                                                                List<VerificationScriptResource> verificationScriptResources,
                                                                String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, null, omidJs, verificationScriptResources, contentUrl, customReferenceData);
    }
}
