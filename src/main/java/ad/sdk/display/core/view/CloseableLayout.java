/*
 * Wraps expanded ad content in a black frame with a text Close button placed by AdPosition.
 * Tapping the button calls the listener set with setOnCloseListener. The addView override keeps
 * the button drawn on top of anything added later.
 */
package ad.sdk.display.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.sdk.ad.event.AdPosition;

/**
 * Frame that holds an expanded ad with a close button in one corner (top right by default).
 */
public class CloseableLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    public final TextView closeButton;
    /**
     * Null until setOnCloseListener is called; taps do nothing while it is unset.
     */
    public OnCloseListener closeListener;

    public CloseableLayout(Context context, String closeImageUrl, AdPosition position, boolean closeVisible) {
        super(context);
        setBackgroundColor(Color.BLACK);
        closeButton = new TextView(context);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        // 8 dp converted to pixels, which gives 16 px on each side at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravityOf(position)));
        // Calls the boolean overload below, which touches only the button, not
        // View.setVisibility(int) on the frame.
        setVisibility(closeVisible);
    }

    /**
     * A null position, or TOPRIGHT, falls through to top right.
     */
    public static int gravityOf(AdPosition position) {
        if (position == AdPosition.TOPLEFT) {
            return Gravity.TOP | Gravity.LEFT;
        } else if (position == AdPosition.BOTTOMLEFT) {
            return Gravity.BOTTOM | Gravity.LEFT;
        } else if (position == AdPosition.BOTTOMRIGHT) {
            return Gravity.BOTTOM | Gravity.RIGHT;
        }
        return Gravity.TOP | Gravity.RIGHT;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Shows or hides the close button; the ad keeps showing either way.
     */
    public void setVisibility(boolean closeVisible) {
        closeButton.setVisibility(closeVisible ? VISIBLE : GONE);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Every FrameLayout addView overload ends up here, so content added by any route goes
        // below the button.
        super.addView(child, index, params);
        if (child != closeButton && closeButton != null) {
            // keeps the close button above the ad
            closeButton.bringToFront();
        }
    }
}
