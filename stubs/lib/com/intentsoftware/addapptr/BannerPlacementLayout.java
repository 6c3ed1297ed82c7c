package com.intentsoftware.addapptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AATKit ad service's banner view (com.intentsoftware.addapptr), not rebuilt:
 * a 320x53 dp grey box with the word "Ad" and the placement's name, standing where a banner
 * would show.
 */
public class BannerPlacementLayout extends FrameLayout {
    public BannerPlacementLayout(Context context, String placementName) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad \u00B7 " + placementName);
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize((int) (320 * density), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize((int) (53 * density), heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
