/*
 * Implements NativeAdView.EventListener without overriding anything, and only keeps the container
 * it was created for.
 */
package app.banner;

import app.ad.nativeview.NativeAdView;

/**
 * Listens to NativeAdView's events.
 */
public class NativeAdEventAdapter implements NativeAdView.EventListener {

    public final NativeAdContainer container;

    public NativeAdEventAdapter(NativeAdContainer container) {
        this.container = container;
    }
}
