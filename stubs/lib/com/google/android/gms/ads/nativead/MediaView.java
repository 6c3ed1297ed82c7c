package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's native media view (an ad service, not rebuilt): a
 * plain grey area.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        // A grey fill only, where the real view displays the ad's main image or video.
        setBackgroundColor(Color.LTGRAY);
    }
}
