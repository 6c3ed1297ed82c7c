package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network SDK's ad choices view (an ad service, not rebuilt): a small
 * "AdChoices" label for the given ad.
 */
public class AdOptionsView extends LinearLayout {
    public final NativeAdBase ad;

    /**
     * The layout argument is ignored, and the label does nothing on click, while the real view is
     * the tappable AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, ViewGroup layout) {
        super(context);
        this.ad = ad;
        TextView label = new TextView(context);
        label.setText("AdChoices");
        label.setTextSize(10);
        addView(label);
    }
}
