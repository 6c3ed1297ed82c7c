package app.banner;

import app.ad.nativeview.NativeAdView2;

/**
 * Listens to NativeAdView's events.
 */
public class NativeAdEventAdapter implements NativeAdView2.EventListener {

    /**
     * The container whose ad view events this adapter receives. NativeAdContainer sets it in its
     * constructor.
     */
    public final NativeAdContainer container;

    public NativeAdEventAdapter(NativeAdContainer container) {
        this.container = container;
    }
}
