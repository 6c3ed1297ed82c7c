package com.smartadserver.android.library.model;

import java.net.URL;

/**
 * Stand-in for the Smart AdServer SDK's ad placement (an ad service, not rebuilt): the ids, the
 * keyword targeting and the content URL of a request, for a test to read.
 */
public class SASAdPlacement {
    public final long siteId;
    public final String pageId;
    public final long formatId;
    public final String keywordTargeting;
    public URL contentUrl;

    public SASAdPlacement(long siteId, String pageId, long formatId, String keywordTargeting) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.keywordTargeting = keywordTargeting;
    }

    public void setContentUrl(URL contentUrl) {
        this.contentUrl = contentUrl;
    }
}
