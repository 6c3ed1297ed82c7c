package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad view (an ad service, not rebuilt): it keeps
 * the ad and its media view, and reports clicks on the call-to-action view to the ad's
 * AdListener; destroy() drops them.
 */
public class NativeAdView extends FrameLayout {
    public NativeAd nativeAd;
    public MediaView mediaView;
    public View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // This only stores the ad and records no impression, unlike the real view, which registers
        // the ad for tracking.
        this.nativeAd = nativeAd;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setCallToActionView(View view) {
        if (callToActionView != null) {
            callToActionView.setOnClickListener(null);
        }
        callToActionView = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null && nativeAd.adListener != null) {
                    nativeAd.adListener.onAdClicked();
                }
            });
        }
    }

    public void destroy() {
        setCallToActionView(null);
        nativeAd = null;
        mediaView = null;
    }
}
