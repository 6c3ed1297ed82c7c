package com.mngads.sdk.perf;

import android.content.Context;
import android.view.View;

import com.mngads.sdk.nativead.MAdvertiseNativeMedia;
import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.views.MAdvertiseNativeContainer;

import app.viewability.impression.ImpressionTracker;

/**
 * Stand-in for the mediation SDK's native house ad of the bridge adapter: the native ad, with its
 * media view and its impression counted by the library's ImpressionTracker on the host's
 * container.
 */
public class MNGPerfNativeAd extends MNGNativeAd {
    public ImpressionTracker impressionTracker;

    public MNGPerfNativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setMediaView(MAdvertiseNativeMedia mediaView) {
        setMediaContainer(mediaView);
    }

    /**
     * Once the container has been seen long enough, the impression trackers are sent.
     */
    public void setupViewability(MAdvertiseNativeContainer container) {
        if (response == null) {
            return;
        }
        if (impressionTracker != null) {
            impressionTracker.stop();
        }
        impressionTracker = new ImpressionTracker(container, response, new ImpressionTracker.ImpressionListener() {
            @Override
            public void onImpressionRequested(View view) {
                if (response != null) {
                    response.b();
                }
            }
        });
        impressionTracker.registerListeners();
        impressionTracker.scheduleReport(response.t);
    }

    @Override
    public void destroy() {
        if (impressionTracker != null) {
            impressionTracker.stop();
            impressionTracker = null;
        }
        super.destroy();
    }
}
