package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt). A load
 * answers on the main looper: it fills the view with a plain labelled placeholder of the first ad
 * size and reports onAdLoaded (or onAdFailedToLoad when {@link AdManagerAdRequest#nextLoadError}
 * is set); a click on the loaded view reports onAdClicked. A destroyed view answers nothing.
 */
public class AdManagerAdView extends FrameLayout {
    public AdSize[] adSizes;
    public String adUnitId;
    public AdListener adListener;
    public AdManagerAdRequest request;
    boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /**
     * A second call just replaces the ID here; the real view accepts the ad unit ID only once and
     * throws on another set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No checks run here, while the real view throws IllegalStateException when the ad size or ad
     * unit ID is unset at loadAd. Without sizes the label gets no minimum size, and a missing ID
     * shows as "null".
     */
    public void loadAd(AdManagerAdRequest request) {
        this.request = request;
        final LoadAdError error = AdManagerAdRequest.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView label = new TextView(getContext());
            label.setText("Ad Manager ad " + adUnitId);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(226, 240, 226));
            if (adSizes != null && adSizes.length > 0) {
                label.setMinWidth((int) (adSizes[0].width * density));
                label.setMinHeight((int) (adSizes[0].height * density));
            }
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        setOnClickListener(null);
        removeAllViews();
    }
}
