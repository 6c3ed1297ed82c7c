/*
 * Maps Smart AdServer interstitial events onto a SmartAdapter. A load reports success, both load
 * and show failures report interstitialDidFail, dismissal reports interstitialDisappear, and
 * clicks report onAdClicked. Shown and video events are ignored.
 */
package app.ads.adapter;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASInterstitialManager;

public class SasInterstitialListener implements SASInterstitialManager.InterstitialListener {

    public final SmartAdapter adapter;

    public SasInterstitialListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialAdLoaded(SASInterstitialManager sasInterstitialManager, SASAdElement sasAdElement) {
        adapter.interstitialDidLoad();
    }

    @Override
    public void onInterstitialAdFailedToLoad(SASInterstitialManager sasInterstitialManager, Exception e) {
        adapter.interstitialDidFail(e);
    }

    @Override
    public void onInterstitialAdFailedToShow(SASInterstitialManager sasInterstitialManager, Exception e) {
        // A show failure is reported exactly like a load failure, so the adapter cannot tell the
        // two apart through this listener.
        adapter.interstitialDidFail(e);
    }

    @Override
    public void onInterstitialAdShown(SASInterstitialManager sasInterstitialManager) {

    }

    @Override
    public void onInterstitialAdDismissed(SASInterstitialManager sasInterstitialManager) {
        // Dismissal is the only lifecycle signal after loading that is passed on, because
        // onInterstitialAdShown sends nothing.
        adapter.interstitialDisappear();
    }

    @Override
    public void onInterstitialAdClicked(SASInterstitialManager sasInterstitialManager) {
        adapter.onAdClicked();
    }

    @Override
    public void onInterstitialAdVideoEvent(SASInterstitialManager sasInterstitialManager, int i) {

    }
}
