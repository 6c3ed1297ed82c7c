package com.iab.omid.library.madvertise.adsession;

import java.net.URL;

/**
 * Stand-in for the Open Measurement SDK's verification script (an ad measurement service, not
 * rebuilt): the vendor key, script URL and parameters, null where not given.
 */
public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL url;
    public final String parameters;

    private VerificationScriptResource(String vendorKey, URL url, String parameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.parameters = parameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL url, String parameters) {
        // No argument is checked; the real SDK rejects a null URL and an empty vendor key or
        // parameters.
        return new VerificationScriptResource(vendorKey, url, parameters);
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL url) {
        return new VerificationScriptResource(null, url, null);
    }
}
