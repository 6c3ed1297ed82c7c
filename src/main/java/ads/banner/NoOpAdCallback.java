/*
 * Listener for the VastVideoView in AdContentView that ignores every event, so that view's shown,
 * click, completion and error events reach no one.
 */
package ads.banner;

import ad.vast.VastVideoView;

public class NoOpAdCallback implements VastVideoView.VastAdListener {
    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onCompanionClicked() {
    }

    @Override
    public void onAdError(Exception error) {
    }
}
