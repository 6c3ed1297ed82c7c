/*
 * Renders one ad response inside the banner and turns the child view's events into
 * MNGInfeedListener calls. The constructor posts its work to the main looper, so the child is
 * created and added on the UI thread whatever thread builds this view. Flags in the response
 * choose one of five child views, each with a listener that calls the static notify methods. Those
 * methods report to infeedListener with a null ad, which InfeedListenerForwarder replaces with the
 * banner. Parallax responses also get a fixed height in onMeasure and a pre-draw listener that
 * repositions the child on each frame.
 */
package app.ads.infeed;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mngads.sdk.perf.listener.MNGInfeedListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.config.AdConfig;
import app.ads.sdk.core.banner.BannerAdView;
import app.ads.sdk.core.base.BaseAdView;
import app.ads.sdk.core.common.AdFormat;
import ad.sdk.display.core.util.AdPlacement;
import ad.mraid.picture.MraidView;
import ad.vast.VastVideoView;
import app.video.view.VideoAdView;
import ads.viewability.OmidSessionManager;
import selnoto.view.AdContainerView;
import app.util.AppUtils;

public class InfeedAdView extends BaseAdView  {

    /**
     * Only one of these five is set for each instance, chosen in the constructor; the others stay
     * null.
     */
    public VastVideoView nativeView;
    public AdContainerView htmlView;
    public MraidView inlineView;
    public BannerAdView bannerView;
    public VideoAdView videoView;

    public MNGRequestAdResponse adResponse;
    public MNGInfeedListener infeedListener;

    /**
     * Set only for parallax responses, and kept so that destroy can unregister it.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public InfeedAdView(Context context, MNGRequestAdResponse response, MNGInfeedListener infeedListener, BaseAdView.OnImpressionListener impressionListener) {
        super(context, response, impressionListener);
        this.adResponse = response;
        this.infeedListener = infeedListener;
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                //setup ambient color
                setBackgroundColor(adResponse.E);

                RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // When P is false, O selects MraidView, a VIDEO format selects VideoAdView, and
                // anything else selects BannerAdView; these report loaded later through their
                // ready callbacks. When P is true, c0.u.f selects AdContainerView or
                // VastVideoView, and loaded is signalled right away below.
                if (!adResponse.P) {

                    if(adResponse.O){
                        inlineView = new MraidView(getContext(),adResponse, null,
                            new InlineListener(InfeedAdView.this), null, AdPlacement.INLINE);
                        addView(inlineView,layoutParameters);

                    }else if(adResponse.S == AdFormat.VIDEO) {
                        videoView = new VideoAdView(getContext(),adResponse, new BannerListener(InfeedAdView.this));
                        addView(videoView, layoutParameters);
                    }else{
                        bannerView = new BannerAdView(getContext(), adResponse, null,
                            new BannerListener(InfeedAdView.this), false);
                        addView(bannerView,layoutParameters);
                    }

                } else {

                    if (adResponse.c0.u.f) {

                        htmlView = new AdContainerView(getContext(),adResponse, null,
                            new InfeedAdListenerAdapter(InfeedAdView.this), null);
                        addView(htmlView,layoutParameters);

                    } else {

                        nativeView = new VastVideoView(getContext(), adResponse, new NativeListener(InfeedAdView.this), false);
                        addView(nativeView, layoutParameters);
                    }

                    // The OMID signal comes before the listener call, the same order notifyLoaded
                    // uses.
                    OmidSessionManager.getInstance().signalAdLoaded(InfeedAdView.this);

                    if (InfeedAdView.this.infeedListener != null) {
                        // A null ad is passed here; the forwarder reports the banner instead.
                        InfeedAdView.this.infeedListener.onInfeedLoaded(null);
                    }
                }

                // Runs in every branch, after the child view has been added.
                startTracking();

                // This is the same test on b that onMeasure uses, so parallax sizing and
                // repositioning are always applied together.
                if (adResponse.b.equals("parallax")) {
                    preDrawListener = new InfeedLayoutListener(InfeedAdView.this);
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Cleared first, so any callback a child fires while it is being closed finds a null
        // listener in the notify methods and is dropped.
        infeedListener = null;
        if(nativeView != null) {
            nativeView.close();
            nativeView = null;
        }

        if(videoView != null) {
            videoView.release();
            videoView = null;
        }

        if(inlineView != null) {
            inlineView.destroy();
            inlineView = null;
        } else if(bannerView != null) {
            bannerView.release();
            bannerView = null;
        } else if(htmlView != null) {
            htmlView.closeAd();
            htmlView = null;
        }

        // Unregistered so the observer stops calling InfeedLayoutListener for a destroyed view.
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }

        // Detaching itself lets LoadAdTask add a replacement without the old view staying in the
        // banner.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Parallax ads get an exact height of the screen height minus AdConfig.topMargin, e.g. 1920
        // - 100 = 1820. If the screen size is unknown, the incoming spec value is used instead.
        // Other ads measure normally.
        if(adResponse.b.equals("parallax")) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int[] screenSize = AppUtils.getVisibleFrame(getContext());
            if (screenSize != null) {
                heightMeasureSpec = screenSize[1];
            }
            heightMeasureSpec = heightMeasureSpec - AdConfig.topMargin;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each notify method does nothing when infeedListener is null, which is the case after
     * destroy.
     */
    public static void notifyError(InfeedAdView adView, String message) {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedError(null, new Exception(message));
        }
    }

    public static void notifyLoaded(InfeedAdView adView) {
        // OMID is told the ad loaded even when no listener is set.
        OmidSessionManager.getInstance().signalAdLoaded(adView);
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedLoaded(null);
        }
    }

    public static void notifyClicked(InfeedAdView adView) {
        if (adView.infeedListener != null) {
            adView.infeedListener.onInfeedClicked(null);
        }
    }
}
