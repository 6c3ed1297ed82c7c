/*
 * Each click swaps in a fresh PlacementsView built from the overlay's current placements, so the
 * panel shows the list as it stands at that tap.
 */
package app.debug;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the panel listing the placements requested so far over the overlay's content.
 */
public class DebugPlacementsClickListener implements View.OnClickListener {
    public final DebugOverlay overlay;

    public DebugPlacementsClickListener(DebugOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // The panel from an earlier tap is removed first, so repeated taps do not stack copies.
        overlay.contentLayout.removeView(overlay.placementsView);
        overlay.placementsView = new PlacementsView(overlay.context, overlay.placements);
        overlay.contentLayout.addView(overlay.placementsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
