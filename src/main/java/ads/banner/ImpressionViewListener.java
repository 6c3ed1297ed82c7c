/*
 * ViewListener that ignores additions. When a view is removed, it signals an OMID impression for
 * that view if AdContentView still holds the view its ad type tracks.
 */
package ads.banner;

import android.view.View;

import ads.viewability.OmidSessionManager;
import ads.viewability.ViewListener;

public class ImpressionViewListener implements ViewListener {
    public final AdContentView contentView;
    public final int adType;

    /**
     * Holds the content view by reference, so the check sees its fields as they are at removal
     * time.
     */
    public ImpressionViewListener(AdContentView view, int type) {
        contentView = view;
        adType = type;
    }

    @Override
    public void onViewAdded(View view) {
    }

    @Override
    public void onViewRemoved(View view) {
        // Type 1 checks inlineView and any other value checks bannerAdView. The impression is
        // signalled only while that view is still held.
        if (adType == 1 ? contentView.inlineView != null : contentView.bannerAdView != null) {
            OmidSessionManager.getInstance().signalImpression(view);
        }
    }
}
