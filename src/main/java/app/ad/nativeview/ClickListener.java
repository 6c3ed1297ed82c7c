package app.ad.nativeview;

import android.view.View;

import app.ads.sdk.banner.listener.AdInteractionListener;
import app.banner.NativeAdContainer;

/**
 * A simple click listener that just notifies the AdListener that the ad has been clicked
 */
public class ClickListener implements View.OnClickListener {

    public final NativeAdContainer adHolder;

    public ClickListener(NativeAdContainer container) {
        this.adHolder = container;
    }

    /**
     * Reads the container's listener at click time, so later changes apply; with no listener the
     * click is ignored.
     */
    @Override
    public void onClick(View v) {
        final AdInteractionListener adLifecycleEventListener = this.adHolder.eventListener;
        if (adLifecycleEventListener != null) {
            adLifecycleEventListener.onAdClicked(adHolder);
        }
    }
}
