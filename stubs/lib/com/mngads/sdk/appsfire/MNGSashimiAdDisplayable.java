package com.mngads.sdk.appsfire;

import android.content.Context;

import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.banner.InterstitialAdController;
import app.banner.NativeAdContainer;

/**
 * Stand-in for the mediation SDK's "Sashimi" native house ad (the SDK is served by no registry):
 * the native ad, with the icon and screenshot URLs that the banner and interstitial views show,
 * and the views that its users attach to it.
 */
public class MNGSashimiAdDisplayable extends MNGNativeAd {
    /** the context, under the second name its users read */
    public Context a_4;
    /** shown as an interstitial */
    public boolean b;
    /** icon URL */
    public String c;
    /** screenshot URL */
    public String d;
    /** the interstitial controller that shows it */
    public InterstitialAdController e_4;
    /** the banner container of the native adapter */
    public NativeAdContainer f;
    /** the banner container of app.banner.BannerView */
    public NativeAdContainer nativeAdContainer;
    /** icon URL, for the native view */
    public String iconImage;
    /** screenshot URL, for the native view */
    public String coverImage;
    public boolean adDisplayed;
    public int nativeAdType;

    public MNGSashimiAdDisplayable(Context context, String placementId) {
        super(context, placementId);
        this.a_4 = context;
    }

    /**
     * How the ad is shown: 1 interstitial, 2 banner, 5 banner container.
     */
    public void setNativeAdType(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    @Override
    public void onResponse(MNGRequestAdResponse response) {
        c = iconImage = response.k;
        d = coverImage = response.y.length > 0 ? response.y[0] : null;
    }

    public boolean isAdLoaded() {
        return response != null;
    }

    /**
     * The ad has been shown and closed: it is used up.
     */
    public void consumeAd() {
        response = null;
        b = false;
    }
}
