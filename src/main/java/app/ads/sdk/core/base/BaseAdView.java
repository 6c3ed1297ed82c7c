/*
 * Hosts one ad response in a layout and connects it to an ImpressionTracker. Tracking starts on
 * the first startTracking call or window attach, whichever comes first. The tracker calls back
 * onImpressionRequested, which forwards the tracker itself to OnImpressionListener.
 */
package app.ads.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.viewability.impression.ImpressionTracker;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

/**
 * Base of the views that render one ad response. Once tracking starts (startTracking, or when
 * attached) an ImpressionTracker watches the view, and the OnImpressionListener hears the
 * impression with the tracker, which then reports viewability.
 */
public class BaseAdView extends RelativeLayout implements ImpressionTracker.ImpressionListener {

    public interface OnImpressionListener {
        void onImpression(ImpressionTracker tracker);
    }

    public final MNGRequestAdResponse response;
    public final OnImpressionListener impressionListener;
    public ImpressionTracker impressionTracker;

    public BaseAdView(Context context, MNGRequestAdResponse response, OnImpressionListener impressionListener) {
        super(context);
        this.response = response;
        this.impressionListener = impressionListener;
    }

    /**
     * Starts watching the view for its impression; later calls do nothing.
     */
    public void startTracking() {
        if (impressionTracker == null) {
            // The view serves both as the watched view and as the tracker's listener.
            impressionTracker = new ImpressionTracker(this, response, this);
            impressionTracker.registerListeners();
        }
    }

    @Override
    public void onImpressionRequested(View view) {
        // With no listener, the impression is dropped.
        if (impressionListener != null) {
            impressionListener.onImpression(impressionTracker);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTracking();
    }

    /**
     * Stops the tracker, which sends the viewability report if it has not gone yet.
     */
    public void destroy() {
        if (impressionTracker != null) {
            // The tracker is stopped but kept, so a later attach or startTracking does not create
            // a new one.
            impressionTracker.stop();
        }
    }
}
