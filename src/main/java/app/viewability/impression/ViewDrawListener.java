/*
 * Draw-pass hook: every draw of the view's tree re-runs the tracker's visibility check.
 */
package app.viewability.impression;

import android.view.ViewTreeObserver;

public class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final ImpressionTracker tracker;

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public void onDraw() {
        this.tracker.checkVisibility();
    }

    public ViewDrawListener(ImpressionTracker impressionTracker) {
        this.tracker = impressionTracker;
    }
}
