package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASNativeAdElement;

/**
 * Stand-in for the Smart AdServer SDK's native media view (an ad service, not rebuilt): a plain
 * grey area that keeps the native ad it shows.
 */
public class SASNativeAdMediaView extends FrameLayout {
    public SASNativeAdElement nativeAdElement;

    public SASNativeAdMediaView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Only stores the ad here. The SDK's media view renders the ad's media.
     */
    public void setNativeAdElement(SASNativeAdElement nativeAdElement) {
        this.nativeAdElement = nativeAdElement;
    }
}
