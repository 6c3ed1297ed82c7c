/*
 * Runnable tied to an InterstitialAdController. Each run reads that controller's listener at that
 * moment and casts it to MngAdsNativeAdapter, which throws ClassCastException for any other
 * listener type.
 */
package app.banner;

import app.ads.adapter.MngAdsNativeAdapter;
import app.ads.sdk.banner.listener.InterstitialEventListener;

public class InterstitialNotifier implements Runnable{

    public final InterstitialAdController owner;

    public InterstitialNotifier(InterstitialAdController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InterstitialEventListener listener = owner.listener;
        if (listener != null) {
            // only casts the listener, nothing is notified
            MngAdsNativeAdapter adapter = (MngAdsNativeAdapter) listener;
        }
    }
}
