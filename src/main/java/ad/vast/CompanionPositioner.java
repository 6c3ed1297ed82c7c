/*
 * Before each draw, vertically centres every child of the video view in the available height below
 * the configured top margin. It corrects for where the video view sits on screen relative to the
 * activity's root view.
 */
package ad.vast;

import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import app.ads.config.AdConfig;
import app.util.AppUtils;

public class CompanionPositioner implements ViewTreeObserver.OnPreDrawListener {
    public final VastVideoView view;

    public CompanionPositioner(VastVideoView v) {
        view = v;
    }

    @Override
    public boolean onPreDraw() {
        for (int i = 0, n = view.getChildCount(); i < n; ++i) {
            View sub = view.getChildAt(i);
            int h = sub.getMeasuredHeight();

            int[] rootCoords = new int[2];
            view.getLocationOnScreen(rootCoords);

            int[] containerCoords = new int[2];
            View container = AppUtils.getActivityRootView(view.getContext());
            container.getLocationOnScreen(containerCoords);

            int[] visibleFrame = AppUtils.getVisibleFrame(view.getContext());

            int limit = view.getMeasuredHeight();
            // When the visible frame is known, its second value replaces the view's own height as
            // the available height.
            if (visibleFrame != null) {
                limit = visibleFrame[1];
            }

            // The margin comes from AdConfig.topMargin.
            final int margin = AdConfig.topMargin;
            int offset = rootCoords[1] - (containerCoords[1] + margin);
            // Example: limit 1000, margin 100, child height 300, root view at screen Y 0, video
            // view at 200 gives offset 100 and targetY (1000-100-300)/2-100 = 200, so the child
            // lands at screen 400 and its centre at 550, midway between 100 and 1000.
            int targetY = (limit - margin - h) / 2 - offset;

            float currentY = sub.getY();
            // The position is compared before it is set, so only web views that actually moved are
            // invalidated.
            boolean invalidate = currentY != targetY;
            sub.setY(targetY);

            // Web views that moved are redrawn explicitly
            if (sub instanceof WebView && invalidate) {
                sub.invalidate();
            }
        }

        // Returning true lets this draw pass go ahead.
        return true;
    }
}
