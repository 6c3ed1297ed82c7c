package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt). load()
 * answers on the main looper with a plain loaded ad, or with onAdFailedToLoad when
 * {@link AdManagerAdRequest#nextLoadError} is set. show() puts up a full-screen placeholder dialog
 * and reports onAdShowedFullScreenContent; its Close button dismisses it and reports
 * onAdDismissedFullScreenContent. A second show reports onAdFailedToShowFullScreenContent.
 */
public class AdManagerInterstitialAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;
    public boolean shown;

    AdManagerInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        // The request argument is ignored: the outcome is whatever error is queued on
        // AdManagerAdRequest, taken when load is called, unlike the real SDK, which sends the
        // request to its ad server.
        final LoadAdError error = AdManagerAdRequest.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new AdManagerInterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback showing = callback;
        if (shown) {
            if (showing != null) {
                showing.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(1, "The ad has already been shown."));
            }
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(activity);
        text.setText("Interstitial ad " + adUnitId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        frame.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> {
            if (showing != null) {
                showing.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        // Only showed, dismissed and failed-to-show are ever reported here; the real SDK also
        // reports onAdImpression and onAdClicked.
        if (showing != null) {
            showing.onAdShowedFullScreenContent();
        }
    }
}
