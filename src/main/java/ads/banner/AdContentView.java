/*
 * Builds the single child view that renders one ad response and routes that child's events to an
 * ad listener. The constructor picks the child from the response flags P, O, S and c0.u.f, wires
 * InlineAdCallback, VideoAdCallback or NoOpAdCallback to it, and then starts impression tracking
 * in the base view. The refresh flag is shared with those callbacks so that reloads driven by the
 * refresh timer do not report load or error again. destroy tears down whichever child exists and
 * drops the listener.
 */
package ads.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.sdk.core.base.BaseAdView;
import app.ads.sdk.core.banner.BannerAdView;
import ad.mraid.picture.MraidView;
import app.ads.sdk.core.common.AdFormat;
import ad.sdk.display.core.util.AdPlacement;
import ad.vast.VastVideoView;
import app.video.view.VideoAdView;
import selnoto.view.AdContainerView;

@SuppressLint("SetJavaScriptEnabled")
public class AdContentView extends BaseAdView {
    public VastVideoView simpleView;
    public MraidView inlineView;
    public BannerAdView bannerAdView;
    public VideoAdView videoView;
    public AdContainerView htmlView;
    public MNGRequestAdResponse adResponse;
    public MNGAdListener listener;
    /**
     * True when this view was built for a timer refresh; the callbacks read it to suppress
     * onAdLoaded and onError, but clicks are still reported.
     */
    public boolean refresh;

    /**
     * Passes null as the ad; BannerAdListener ignores that argument and reports its own BannerView
     * instead.
     */
    public static void notifyClicked(AdContentView view) {
        if (view.listener != null) {
            view.listener.onAdClicked(null);
        }
    }

    public AdContentView(Context context, MNGRequestAdResponse response,
                         MNGAdListener listener, boolean isRefresh, OnImpressionListener impressionListener) {
        super(context, response, impressionListener);
        this.refresh = isRefresh;
        this.listener = listener;
        this.adResponse = response;
        this.setBackgroundColor(response.E);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Each construction sets exactly one of the five child fields: one of the first three when
        // P is false, one of the last two when it is true; the rest stay null so destroy skips
        // them.
        if (!adResponse.P) {
            if (adResponse.O) {
                ImpressionViewListener viewabilityListener = new ImpressionViewListener(this, 1);
                InlineAdCallback inlineCallback = new InlineAdCallback(this);
                inlineView = new MraidView(getContext(), adResponse, viewabilityListener, inlineCallback, null, AdPlacement.INLINE);
                addView(inlineView, params);
            } else if (adResponse.S == AdFormat.VIDEO) {
                videoView = new VideoAdView(getContext(), adResponse, new VideoAdCallback(this));
                addView(videoView, params);
            } else {
                ImpressionViewListener viewabilityListener = new ImpressionViewListener(this, 2);
                VideoAdCallback videoCallback = new VideoAdCallback(this);
                bannerAdView = new BannerAdView(getContext(), adResponse, viewabilityListener, videoCallback);
                addView(bannerAdView, params);
            }
        } else {
            // This child is handed the listener directly instead of a callback from this package.
            if (adResponse.c0.u.f) {
                htmlView = new AdContainerView(getContext(), adResponse, null, this.listener, null);
                addView(htmlView, params);
            } else {
                // NoOpAdCallback discards every event from this player, so the load report below
                // is the only signal this class sends for this branch.
                simpleView = new VastVideoView(getContext(), adResponse, new NoOpAdCallback());
                addView(simpleView, params);
            }
            // Both P-true branches report loading right away here, because neither has a callback
            // whose onReady does it; a refresh stays silent, as in the callbacks.
            if (this.listener != null && !refresh) {
                this.listener.onAdLoaded(null);
            }
        }
        // Runs after the child is added, in every branch.
        startTracking();
    }

    @Override
    public void destroy() {
        // Cleared first so any callback fired during teardown finds no listener and reports
        // nothing.
        listener = null;
        // The constructor sets at most one of these three, so the else-if chain releases whichever
        // exists.
        if (inlineView != null) {
            inlineView.destroy();
            inlineView = null;
        } else if (bannerAdView != null) {
            bannerAdView.release();
            bannerAdView = null;
        } else if (htmlView != null) {
            htmlView.closeAd();
            htmlView = null;
        }
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (simpleView != null) {
            simpleView.close();
            simpleView = null;
        }
        // The base view is torn down last, after its children are released.
        super.destroy();
    }
}
