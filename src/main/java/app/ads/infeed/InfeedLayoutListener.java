package app.ads.infeed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import app.ads.config.AdConfig;
import app.util.AppUtils;

/**
 * Keeps each child vertically centred in the visible screen area as the ad scrolls, giving the
 * parallax effect.
 */
public class InfeedLayoutListener  implements ViewTreeObserver.OnPreDrawListener {

    public final InfeedAdView adView;

    public InfeedLayoutListener(InfeedAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {

        //calculate infeed vertical translation
        for(int childIndex = 0, k = adView.getChildCount(); childIndex < k; childIndex++) {

            View childView = adView.getChildAt(childIndex);
            int contentHeight = childView.getMeasuredHeight();
            //get the position of the ad view on the screen
            int[] contentViewLocation = new int[2];
            adView.getLocationOnScreen(contentViewLocation);
            int[] localViewLocation = new int[2];
            AppUtils.getActivityRootView(adView.getContext()).getLocationOnScreen(localViewLocation);
            int[] screenSize = AppUtils.getVisibleFrame(adView.getContext());
            int screenHeight = adView.getMeasuredHeight();
            if(screenSize != null) {
                screenHeight = screenSize[1];
            }
            // Example: screen 1920, top margin 100, child 600 gives a centred yPos of 610. With the
            // ad 300px below the reference line, the child moves to 310.
            int yOffset  = contentViewLocation[1] - (localViewLocation[1] + AdConfig.topMargin);
            int yPos = ((screenHeight - AdConfig.topMargin) - contentHeight)/2;
            yPos -= yOffset;
            // WebView children are invalidated only when their position actually changed.
            boolean redraw = yPos != childView.getY();
            childView.setY(yPos);
            if(childView instanceof WebView) {
                if(redraw) {
                    childView.invalidate();
                }
            }
        }
        // Returning true lets every draw proceed.
        return true;
    }
}
