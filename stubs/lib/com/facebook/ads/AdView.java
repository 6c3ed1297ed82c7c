package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network SDK's banner view (an ad service, not rebuilt). A load
 * answers on the main looper: it fills the view with a plain labelled placeholder of the size's
 * height and reports onAdLoaded (or onError when {@link AudienceNetworkAds#nextLoadError} is set);
 * a click on the loaded view reports onAdClicked. A destroyed view answers nothing.
 */
public class AdView extends FrameLayout implements Ad {
    public final String placementId;
    public final AdSize size;
    AdListener listener;
    boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * Only onAdLoaded, onError and onAdClicked are ever reported here; the real banner also
     * reports onLoggingImpression once it is shown, which this stub never calls.
     */
    public void loadAd(AdLoadConfig<AdListener> config) {
        listener = config.listener;
        final AdError error = AudienceNetworkAds.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Banner ad " + placementId);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(220, 228, 245));
            label.setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        setOnClickListener(null);
        removeAllViews();
    }
}
