/*
 * Maps VastVideoView callbacks onto InterstitialAdView's static report and notify helpers, passing
 * the held view each time.
 */
package ad.interstitial;

import ad.vast.VastVideoView;

/**
 * Forwards VastVideoView events. Companion clicks and main clicks are reported the same way.
 */
public class VastViewListener implements VastVideoView.VastAdListener {
    public final InterstitialAdView view;

    /**
     * The view is fixed at construction, so one listener serves one view.
     */
    public VastViewListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    public void onAdError(Exception error) {
        // toString puts the exception's class name before its message.
        InterstitialAdView.reportError(this.view, error.toString());
    }

    @Override
    public void onCompanionClicked() {
        InterstitialAdView.notifyClicked(this.view);
    }

    @Override
    public void onAdCompleted() {
        InterstitialAdView.notifyCompleted(this.view);
    }

    @Override
    public void onAdClicked() {
        InterstitialAdView.notifyClicked(this.view);
    }

    @Override
    public void onAdShown() {
        // onAdShown alone goes straight to the view's adListener, and is dropped when none is set.
        if (this.view.adListener != null) {
            this.view.adListener.onAdShown();
        }

    }
}
