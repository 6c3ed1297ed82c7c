/*
 * Click handler holding one overlay; each click calls its hide method, whatever view was tapped.
 */
package app.debug;

import android.view.View;

/**
 * Closes the debug overlay.
 */
public class CloseClickListener implements View.OnClickListener {
    public final DebugOverlay overlay;

    public CloseClickListener(DebugOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.hide();
    }
}
