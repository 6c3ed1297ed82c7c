package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Audience Network SDK's native ad base (an ad service, not rebuilt). A load
 * reports a plain loaded ad (see {@link BaseAd}) whose texts are filled; a registered view
 * reports its clicks as onAdClicked until unregisterView, and a registered icon shows a plain
 * colour.
 */
public abstract class NativeAdBase extends BaseAd<NativeAdListener> {
    String advertiserName;
    String socialContext;
    String bodyText;
    String callToAction;
    View registeredView;

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Fixed texts stand in for the served ones. onMediaDownloaded, which the real SDK calls for
     * native ads, is never called here.
     */
    @Override
    void onLoaded() {
        advertiserName = "Advertiser";
        socialContext = "Sponsored";
        bodyText = "Native ad " + placementId;
        callToAction = "Learn more";
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    void register(View view, ImageView icon) {
        unregisterView();
        registeredView = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(Color.rgb(66, 103, 178)));
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        super.destroy();
    }

    public static class NativeAdLoadConfigBuilder extends AdLoadConfig.Builder<NativeAdListener> {
    }
}
