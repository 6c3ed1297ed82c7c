/*
 * Callback set for native ad containers. Only onAdClosed has an empty default, so implementers
 * must supply the other two.
 */
package app.ads.sdk.banner.listener;

import app.banner.NativeAdContainer;

/**
 * Hears what happens to a native ad container: its card is ready to be shown, it was clicked, it
 * was closed.
 */
public interface AdInteractionListener {
    void onBannerPresented(NativeAdContainer container);

    void onAdClicked(NativeAdContainer container);

    default void onAdClosed(NativeAdContainer container) {
    }
}
