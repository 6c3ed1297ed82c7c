/*
 * Captures a view's on-screen state at one moment: visible size, visible share of its area and
 * effective alpha, for ImpressionTracker's history.
 */
package app.viewability.impression;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

public class ViewSnapshot {
    public float alpha;
    /**
     * Size of the visible rectangle on screen, not of the whole view.
     */
    public Pair<Integer, Integer> size;
    /**
     * Set at construction; ImpressionTracker measures durations between these.
     */
    public long timestamp = System.currentTimeMillis();
    public boolean visible;
    public int percent = 0;

    public ViewSnapshot(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        this.size = new Pair<>(Integer.valueOf(rect.width()), Integer.valueOf(rect.height()));
        int width = view.getWidth();
        int height = view.getHeight();
        int visibleWidth = this.size.first.intValue();
        // Example: a 200x100 view with a 200x50 visible rectangle gives 10000 of 20000 px, so
        // percent 50, truncated to a whole number.
        int visibleArea = visibleWidth * this.size.second.intValue();
        // Share of the view's area that is visible on screen
        this.percent = visibleArea == 0 ? 0 : (int) ((((float) visibleArea) / (width * height)) * 100.0f);
        // Only the direct parent's alpha is combined in; ancestors above it are ignored.
        if (view.getParent() != null && (view.getParent() instanceof ViewGroup)) {
            this.alpha = view.getAlpha() * ((ViewGroup) view.getParent()).getAlpha();
        } else {
            this.alpha = view.getAlpha();
        }
    }

    public int getHeight() {
        return this.size.second.intValue();
    }

    public int getWidth() {
        return this.size.first.intValue();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("{size=");
        builder.append(this.size);
        builder.append(", percent=");
        builder.append(this.percent);
        builder.append(", alpha=");
        builder.append(this.alpha);
        builder.append('}');
        return builder.toString();
    }
}
