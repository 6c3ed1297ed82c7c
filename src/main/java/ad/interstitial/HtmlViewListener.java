/*
 * Relays events from an MraidView to the interstitial view: errors, expands, clicks and readiness
 * go through InterstitialAdView's static helpers, a show goes straight to the view's ad listener
 * after a null check, and a close finishes the activity that hosts the view.
 */
package ad.interstitial;

import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;

import ad.mraid.picture.MraidView;

public class HtmlViewListener implements MraidView.ViewListener {
    public final InterstitialAdView view;

    public HtmlViewListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    public void onError(String error) {
        InterstitialAdView.reportError(this.view, error);
    }

    @Override
    public void onExpand() {
        // An expand is reported to the listener as a click, exactly like onClick.
        InterstitialAdView.notifyClicked(this.view);
    }

    @Override
    public void onClick() {
        InterstitialAdView.notifyClicked(this.view);
    }

    @Override
    public void onShow() {
        if (this.view.adListener != null) {
            this.view.adListener.onAdShown();
        }
    }

    @Override
    public void onReady() {
        InterstitialAdView.notifyLoaded(this.view);
    }

    /**
     * The view's context is the interstitial activity passed to its constructor, so a close from
     * the ad ends that activity.
     */
    @Override
    public void onClose() {
        ((MNGInterstitialAdActivity)this.view.getContext()).finish();
    }
}
