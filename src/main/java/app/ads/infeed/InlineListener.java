/*
 * Relays MraidView events for inline responses. Errors and ready go to notifyError and
 * notifyLoaded; click, expand and show are all reported through notifyClicked; close is ignored.
 */
package app.ads.infeed;

import ad.mraid.picture.MraidView;

public class InlineListener implements MraidView.ViewListener {

    public final InfeedAdView adView;

    public InlineListener(InfeedAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onError(String message) {
        InfeedAdView.notifyError(adView, message);
    }

    @Override
    public void onReady() {
        InfeedAdView.notifyLoaded(adView);
    }

    @Override
    public void onClick() {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onExpand() {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onShow() {
        InfeedAdView.notifyClicked(adView);
    }
}
