package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Audience Network SDK's native banner ad, a native ad without media (an ad
 * service, not rebuilt); see {@link NativeAdBase}.
 */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, ImageView icon) {
        register(view, icon);
    }
}
