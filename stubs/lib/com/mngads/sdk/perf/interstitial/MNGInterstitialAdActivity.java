package com.mngads.sdk.perf.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import ad.interstitial.InterstitialAd;
import ad.interstitial.InterstitialAdView;
import ad.mraid.picture.MraidView;
import com.ads.sdk.ad.event.AdEventType;

/**
 * Stand-in for the mediation SDK's interstitial activity (the SDK is served by no registry). It
 * shows the house ad that the display left in InterstitialAd.cachedResponse in an
 * InterstitialAdView, with a close button that appears after the ad's close delay, and tells the
 * ad of a click, of the video's end and of the dismissal through a local broadcast on
 * InterstitialAd.cachedAdId.
 */
public class MNGInterstitialAdActivity extends Activity implements MNGAdListener, MraidView.CustomCloseListener {
    public String eventAction;
    public ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventAction = InterstitialAd.cachedAdId;
        MNGRequestAdResponse response = InterstitialAd.cachedResponse;

        FrameLayout root = new FrameLayout(this);
        root.addView(new InterstitialAdView(this, response, this, this, null, new MNGInterstitialAdActivity$a(this)));
        closeButton = new ImageButton(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, response != null ? response.I : 0);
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

    /**
     * An MRAID ad with its own close button hides this one.
     */
    @Override
    public void useCustomCloseChanged(boolean useCustomClose) {
        closeButton.setVisibility(useCustomClose ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAdClicked(MNGAd ad) {
        broadcast(AdEventType.CLICKED);
    }

    @Override
    public void onError(MNGAd ad, Exception exception) {
        finish();
    }

    /**
     * The video played to its end: the ad hears it (a rewarded video earns its reward), and the ad
     * can be closed.
     */
    @Override
    public void notfiyAdCompleted(MNGAd ad) {
        broadcast(AdEventType.COMPLETED);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(MNGAd ad) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdShownSelnoto() {
    }
}
