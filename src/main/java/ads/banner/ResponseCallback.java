/*
 * Handles an impression of the banner's current ad: calls adResponse.b(), hands adResponse.t to
 * the impression tracker, swaps the banner's AdTracker on the main-looper handler and logs
 * adResponse.G through AdEventLogger.
 */
package ads.banner;

import app.ads.sdk.core.base.BaseAdView;
import app.viewability.impression.ImpressionTracker;
import com.ads.sdk.ad.event.AdEventLogger;
import app.ads.sdk.core.common.AdTracker;

public class ResponseCallback implements BaseAdView.OnImpressionListener {
    public final BannerView bannerView;

    public ResponseCallback(BannerView view) {
        bannerView = view;
    }

    @Override
    public void onImpression(ImpressionTracker tracker) {
        bannerView.adResponse.b();
        // tracker may be null, in which case only the report scheduling is skipped.
        if (tracker != null) {
            tracker.scheduleReport(bannerView.adResponse.t);
        }
        // Posted so the AdTracker is created and swapped on the main thread; the response is read
        // when the runnable runs, not when the impression fires.
        bannerView.handler.post(new Runnable() {
            @Override
            public void run() {
                // The previous ad's tracker is released before the new ad's replaces it.
                if (bannerView.webView != null) {
                    bannerView.webView.destroy();
                }
                bannerView.webView = new AdTracker(bannerView.context);
                bannerView.webView.track(bannerView.adResponse);
            }
        });
        // Passes the same "banner_ad_id" key string that BannerView.getBannerRequest reads from
        // shared preferences.
        new AdEventLogger(bannerView.getContext()).log(bannerView.adResponse.G, "banner_ad_id");
    }
}
