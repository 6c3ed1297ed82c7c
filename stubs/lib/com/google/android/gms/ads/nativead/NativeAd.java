package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad (an ad service, not rebuilt): a plain loaded
 * ad with texts, no images, no price and no media content. Its call-to-action view, once set on a
 * {@link NativeAdView}, reports clicks to the loader's AdListener.
 */
public class NativeAd {
    public final String adUnitId;
    public final AdListener adListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /**
     * These are fixed texts built from the ad unit id, where the real ad returns the advertiser's
     * assets; images stay empty and icon, price and media content stay null.
     */
    public String getHeadline() {
        return "Native ad " + adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getBody() {
        return "Ad text";
    }

    public String getCallToAction() {
        return "Learn more";
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public interface Image {
        Drawable getDrawable();

        Uri getUri();
    }

    public interface MediaContent {
        VideoController getVideoController();
    }

    public interface VideoController {
        boolean hasVideoContent();
    }
}
