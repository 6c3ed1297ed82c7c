/*
 * Each click replaces the overlay's mediation panel with a newly built MediationSettingsView that
 * fills contentLayout and is stored back in the overlay.
 */
package app.debug;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the panel showing which ad networks are present over the overlay's content.
 */
public class MediationClickListener implements View.OnClickListener {
    public final DebugOverlay overlay;

    public MediationClickListener(DebugOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // The panel from an earlier tap is removed first, so repeated taps do not stack copies.
        overlay.contentLayout.removeView(overlay.mediationView);
        overlay.mediationView = new MediationSettingsView(overlay.context);
        overlay.contentLayout.addView(overlay.mediationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
