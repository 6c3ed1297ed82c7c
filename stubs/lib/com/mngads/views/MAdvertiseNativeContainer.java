package com.mngads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the mediation SDK's root view of a native ad layout (the SDK is served by no
 * registry). The host puts its ad views inside; an adapter adds the AdChoices view in a corner,
 * or wraps the host's views in its network's own ad view.
 */
public class MAdvertiseNativeContainer extends FrameLayout {
    private View adChoice;
    private ViewGroup subParent;

    public MAdvertiseNativeContainer(Context context) {
        super(context);
    }

    public MAdvertiseNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes away what an earlier registration added: the AdChoices view, and the wrapping view
     * whose children come back here.
     */
    public void resetContainer() {
        if (adChoice != null) {
            removeView(adChoice);
            adChoice = null;
        }
        if (subParent != null) {
            removeView(subParent);
            while (subParent.getChildCount() > 0) {
                View child = subParent.getChildAt(0);
                subParent.removeViewAt(0);
                addView(child);
            }
            subParent = null;
        }
    }

    /**
     * position: 1 top-left, 2 bottom-right, 3 bottom-left, any other value top-right.
     */
    public void addAdChoice(View adChoiceView, int position) {
        int gravity;
        switch (position) {
            case 1:
                gravity = Gravity.TOP | Gravity.START;
                break;
            case 2:
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case 3:
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            default:
                gravity = Gravity.TOP | Gravity.END;
                break;
        }
        adChoice = adChoiceView;
        addView(adChoiceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * Moves the host's views into the given view, which then becomes this container's child.
     */
    public void addSubParent(ViewGroup parent) {
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            parent.addView(child);
        }
        subParent = parent;
        addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
