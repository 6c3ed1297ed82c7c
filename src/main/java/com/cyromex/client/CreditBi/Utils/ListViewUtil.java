/*
 * Shows every row at once instead of scrolling within a limited height, and setExpanded(false)
 * switches back to normal measuring.
 */
package com.cyromex.client.CreditBi.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List view that, while expanded, measures itself at the full height of its rows.
 */
public class ListViewUtil extends ListView {

    public boolean expanded = true;
    public ListViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public ListViewUtil(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // lets the list measure all its rows regardless of the parent's height limit.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));

            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the measured height in the layout params so later layout passes use it.
            // getLayoutParams must not be null, which holds once the view is in a parent.
            params.height = getMeasuredHeight();

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass, since no relayout is requested here.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

    }
}
