package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Stand-in for the Smart AdServer SDK's banner view (an ad service, not rebuilt). A load, from a
 * placement or a bid, answers on the main looper to the listener set by then: it fills the view
 * with a plain labelled 50 dp placeholder and reports onBannerAdLoaded with a 50 dp ad element (or
 * onBannerAdFailedToLoad when {@link SASConfiguration#nextLoadError} is set); a click on the
 * loaded view reports onBannerAdClicked. A destroyed view answers nothing.
 */
public class SASBannerView extends FrameLayout {
    public static final int BANNER_HEIGHT_DP = 50;

    public BannerListener listener;
    public SASAdPlacement placement;
    public SASBiddingAdResponse biddingResponse;
    boolean destroyed;

    public SASBannerView(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(SASAdPlacement placement) {
        this.placement = placement;
        load();
    }

    public void loadAd(SASBiddingAdResponse biddingResponse) {
        this.biddingResponse = biddingResponse;
        this.placement = biddingResponse.placement;
        load();
    }

    /**
     * Here the banner is always a 50 dp placeholder. Expand, collapse, resize, close and video
     * events are never reported, although the SDK's rich-media banners report them.
     */
    private void load() {
        final Exception error = SASConfiguration.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onBannerAdFailedToLoad(this, error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Smart banner ad " + (placement == null ? "" : placement.pageId));
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(245, 230, 210));
            label.setMinHeight((int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerAdClicked(this);
                }
            });
            listener.onBannerAdLoaded(this, new SASAdElement(BANNER_HEIGHT_DP, BANNER_HEIGHT_DP));
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        setOnClickListener(null);
        removeAllViews();
    }

    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement);

        void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e);

        void onBannerAdClicked(SASBannerView bannerView);

        void onBannerAdExpanded(SASBannerView bannerView);

        void onBannerAdCollapsed(SASBannerView bannerView);

        void onBannerAdResized(SASBannerView bannerView);

        void onBannerAdClosed(SASBannerView bannerView);

        void onBannerAdVideoEvent(SASBannerView bannerView, int event);
    }
}
