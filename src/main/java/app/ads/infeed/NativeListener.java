/*
 * Relays VastVideoView events. Errors become notifyError with the exception's text, clicks on the
 * ad and on the companion both become notifyClicked, and completion and shown events are ignored.
 */
package app.ads.infeed;

import ad.vast.VastVideoView;

public class NativeListener implements VastVideoView.VastAdListener {

    public final InfeedAdView adView;

    public NativeListener(InfeedAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onAdError(Exception exception) {
        InfeedAdView.notifyError(adView, exception.toString());
    }

    @Override
    public void onCompanionClicked() {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onAdClicked() {
        InfeedAdView.notifyClicked(adView);
    }

    @Override
    public void onAdShown() {

    }
}
