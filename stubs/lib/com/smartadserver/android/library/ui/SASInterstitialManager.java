package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Stand-in for the Smart AdServer SDK's interstitial (an ad service, not rebuilt). A load, from a
 * placement or a bid, answers on the main looper to the listener set by then with
 * onInterstitialAdLoaded (or onInterstitialAdFailedToLoad when
 * {@link SASConfiguration#nextLoadError} is set), after which isShowable() is true. show() puts up
 * a full-screen placeholder (from an Activity) and reports onInterstitialAdShown, and its closing
 * reports onInterstitialAdDismissed; without a loaded ad it reports onInterstitialAdFailedToShow.
 * An ad shows once; a destroyed manager answers nothing.
 */
public class SASInterstitialManager {
    public final Context context;
    public final SASAdPlacement placement;
    public InterstitialListener listener;
    boolean loaded;
    boolean destroyed;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
        this.context = context;
        this.placement = placement;
    }

    public SASInterstitialManager(Context context, SASBiddingAdResponse biddingResponse) {
        this(context, biddingResponse.placement);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        final Exception error = SASConfiguration.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialAdFailedToLoad(this, error);
                return;
            }
            loaded = true;
            listener.onInterstitialAdLoaded(this, new SASAdElement(0, 0));
        });
    }

    public boolean isShowable() {
        return loaded;
    }

    /**
     * Shown is reported here even when no Activity could show the placeholder, and clicks and
     * video events are never reported.
     */
    public void show() {
        final InterstitialListener shown = listener;
        if (shown == null) {
            return;
        }
        if (!loaded) {
            shown.onInterstitialAdFailedToShow(this, new Exception("No interstitial ad is loaded."));
            return;
        }
        loaded = false;
        SASFullScreenPlaceholder.show(context, "Smart interstitial ad", () -> shown.onInterstitialAdDismissed(this));
        shown.onInterstitialAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement adElement);

        void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e);

        void onInterstitialAdShown(SASInterstitialManager manager);

        void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e);

        void onInterstitialAdClicked(SASInterstitialManager manager);

        void onInterstitialAdDismissed(SASInterstitialManager manager);

        void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event);
    }
}
