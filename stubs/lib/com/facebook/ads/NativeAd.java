package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Audience Network SDK's native ad (an ad service, not rebuilt); see
 * {@link NativeAdBase}.
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The media view is ignored; the real SDK fills it with the ad's image or video.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView icon) {
        register(view, icon);
    }
}
