/*
 * Reacts to an impression of the InfeedAdView that LoadAdTask builds. It calls b() on the
 * response, schedules the report with the tracker when one is passed, creates an AdTracker on the
 * banner's handler, and logs the response's G value under "banner_ad_id".
 */
package app.ads.infeed;

import app.ads.sdk.core.base.BaseAdView;
import com.ads.sdk.ad.event.AdEventLogger;
import app.ads.sdk.core.common.AdTracker;
import app.viewability.impression.ImpressionTracker;

public class AdViewListener implements BaseAdView.OnImpressionListener {

    public final AdBannerView adView;

    public AdViewListener(AdBannerView  adView) {
        this.adView = adView;
    }

    @Override
    public void onImpression(ImpressionTracker impressionTracker) {

        // adResponse must be non-null here; RequestCallback sets it before the view is built.
        adView.adResponse.b();
        if (impressionTracker != null) {
            impressionTracker.scheduleReport(adView.adResponse.t);
        }
        //initialize tracking.
        adView.handler.post(new Runnable() {

            @Override
            public void run() {
                adView.webView = new AdTracker(adView.context);
                adView.webView.track(adView.adResponse);
            }
        });
        //log event
        new AdEventLogger(adView.getContext()).log(adView.adResponse.G, "banner_ad_id");
    }
}
