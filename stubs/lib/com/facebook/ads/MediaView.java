package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network SDK's media view (an ad service, not rebuilt): a plain grey
 * area labelled "Media".
 */
public class MediaView extends LinearLayout {

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Media");
        addView(label);
    }
}
