package com.mngads.sdk.nativead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import ad.interstitial.InterstitialAd;
import com.ads.sdk.ad.event.AdEventType;

/**
 * Stand-in for the mediation SDK's activity that shows a native house ad as an interstitial (the
 * SDK is served by no registry): the screenshot of the "bundle_ad_extra" extra, full screen, and a
 * close button. A tap on the screenshot and the dismissal are broadcast on
 * InterstitialAd.cachedAdId for the ad's controller.
 */
public class MNGNativeAdActivity extends Activity {
    public String eventAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventAction = InterstitialAd.cachedAdId;
        Bundle extra = getIntent().getBundleExtra("bundle_ad_extra");

        FrameLayout root = new FrameLayout(this);
        ImageView screenshot = new ImageView(this);
        screenshot.setScaleType(ImageView.ScaleType.FIT_CENTER);
        screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                broadcast(AdEventType.CLICKED);
            }
        });
        root.addView(screenshot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (extra != null && extra.getString("screenshot") != null) {
            Glide.with(this).load(extra.getString("screenshot")).into(screenshot);
        }
        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    public void broadcast(AdEventType type) {
        if (eventAction != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(eventAction).putExtra("message", type));
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            broadcast(AdEventType.DISMISSED);
        }
        super.onDestroy();
    }
}
