/*
 * Keeps tracking tied to the window: attaching re-registers the tracker's listeners, detaching
 * only interrupts the check thread, leaving snapshots and listeners in place.
 */
package app.viewability.impression;

import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final ImpressionTracker tracker;

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
        this.tracker.registerListeners();
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        this.tracker.stopCheckThread();
    }

    public ViewAttachListener(ImpressionTracker impressionTracker) {
        this.tracker = impressionTracker;
    }
}
