/*
 * Translates events from the MraidView created for the O case in AdContentView into calls on the
 * content view's listener. Load and error reports are suppressed for refreshes and after destroy
 * clears the listener; close is ignored.
 */
package ads.banner;

import ad.mraid.picture.MraidView;

public class InlineAdCallback implements MraidView.ViewListener {
    public final AdContentView contentView;

    public InlineAdCallback(AdContentView view) {
        contentView = view;
    }

    @Override
    public void onClick() {
        // Click and expand both reach the listener as onAdClicked.
        AdContentView.notifyClicked(contentView);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onExpand() {
        AdContentView.notifyClicked(contentView);
    }

    @Override
    public void onReady() {
        // For this child, loading is reported here, once the inline view is ready, rather than
        // from the AdContentView constructor.
        if (contentView.listener != null && !contentView.refresh) {
            contentView.listener.onAdLoaded(null);
        }
    }

    @Override
    public void onShow() {
        if (contentView.listener != null) {
            contentView.listener.onAdShown();
        }
    }

    @Override
    public void onError(String error) {
        if (contentView.listener != null && !contentView.refresh) {
            // The error string is wrapped in a new Exception and the ad argument is null.
            contentView.listener.onError(null, new Exception(error));
        }
    }
}
