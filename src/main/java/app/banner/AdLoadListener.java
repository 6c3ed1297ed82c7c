/*
 * Handles the impression callback of the ad view that one NativeAdContainer builds. It marks the
 * container's current ad response as displayed and hands its t value to the impression tracker.
 * Then, on the displayable's handler, it creates an AdTracker, stores it as the container's
 * webView and asks it to track the response.
 */
package app.banner;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.sdk.core.base.BaseAdView.OnImpressionListener;
import app.ads.sdk.core.common.AdTracker;
import app.viewability.impression.ImpressionTracker;

/**
 * Listens to ad load events.
 */
public class AdLoadListener implements OnImpressionListener {

    public final NativeAdContainer adContainer;

    public AdLoadListener(NativeAdContainer adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void onImpression(ImpressionTracker impressionTracker) {
        // Marks the response displayed and schedules its viewability report once the view reports
        // the impression.
        if(adContainer.adDisplayable != null) {
            final MNGRequestAdResponse response = adContainer.adDisplayable.getAdResponse();
            if(response != null) {
                response.markDisplayed();
                if(impressionTracker != null) {
                    impressionTracker.scheduleReport(response.t);
                }

            }
            adContainer.adDisplayable.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The tracker is stored on the container so that NativeAdContainer.destroy
                    // releases it along with the ad.
                    adContainer.webView = new AdTracker(adContainer.context);
                    adContainer.webView.track(response);
                }
            });
        }

    }
}
