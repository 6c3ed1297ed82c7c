/*
 * Builds the visible body of an interstitial from an ad response. The constructor only stores its
 * collaborators and posts a task to the main looper; when that task runs it picks one renderer for
 * the response, adds it full size, and may overlay an ad-choice badge. The renderers are handed
 * small callback objects from this package, and the shown ones report back through the static
 * helpers at the bottom, which forward to the ad listener with a null ad argument. At most one of
 * the five renderer fields is set per instance.
 */
package ad.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mngads.sdk.nativead.MNGAdChoiceView;
import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.sdk.core.banner.BannerAdView;
import app.ads.sdk.core.common.AdFormat;
import ad.sdk.display.core.util.AdPlacement;
import com.ads.sdk.ad.event.AdPosition;
import app.ads.sdk.core.util.AdUtils;
import ad.mraid.picture.MraidView;
import ad.vast.VastVideoView;
import app.video.view.VideoAdView;
import ads.viewability.ViewListener;
import selnoto.view.AdContainerView;
import selnoto.view.CloseCallback;

@SuppressLint({"SetJavaScriptEnabled"})
public class InterstitialAdView extends RelativeLayout {
    // Same activity that super(context) gives the view as its own context.
    public Context context;
    public MNGAdListener adListener;
    // The posted build task assigns exactly one of these five fields; all stay null until it runs,
    // and all stay null if the response is null.
    public BannerAdView imageAdView;
    public VideoAdView videoAdView;
    public MraidView webAdView;
    public VastVideoView vastVideoView;
    public AdContainerView containerView;
    public MNGRequestAdResponse adResponse;
    public final ViewListener viewListener;
    public CloseCallback closeCallback;
    public MraidView.CustomCloseListener closeListener;

    public InterstitialAdView(MNGInterstitialAdActivity context, MNGRequestAdResponse adResponse, MNGAdListener adListener, MraidView.CustomCloseListener closeListener, ViewListener viewListener, CloseCallback closeCallback) {
        super(context);
        this.context = context;
        this.adListener = adListener;
        this.closeCallback = closeCallback;
        this.closeListener = closeListener;
        this.viewListener = viewListener;
        this.adResponse = adResponse;
        // Building is deferred through post, so the child views do not exist yet when the
        // constructor returns, even on the main thread; reading the renderer fields right after
        // construction gives null.
        Handler handler = new Handler(this.context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a null response no children are added and the failure goes to the ad
                // listener, if there is one.
                if (InterstitialAdView.this.adResponse != null) {
                    InterstitialAdView.this.setBackgroundColor(InterstitialAdView.this.adResponse.E);
                    // The ad view fills this layout both ways.
                    LayoutParams adContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // pick the view that renders this kind of ad
                    ViewGroup adView;
                    // Choice order: when P is false, O true gives an MraidView, otherwise S equal
                    // to VIDEO gives a VideoAdView, otherwise a BannerAdView; when P is true,
                    // c0.u.f true gives an AdContainerView, otherwise a VastVideoView. For example
                    // P false, O false, S VIDEO ends in the video view.
                    if (!InterstitialAdView.this.adResponse.P) {
                        if (InterstitialAdView.this.adResponse.O) {
                            adView = new MraidView(InterstitialAdView.this.getContext(), InterstitialAdView.this.adResponse, InterstitialAdView.this.viewListener, new HtmlViewListener(InterstitialAdView.this), InterstitialAdView.this.closeListener, AdPlacement.INTERSTITIAL);
                            InterstitialAdView.this.webAdView = (MraidView)adView;
                        } else if (InterstitialAdView.this.adResponse.S == AdFormat.VIDEO) {
                            adView = new VideoAdView(InterstitialAdView.this.getContext(), InterstitialAdView.this.adResponse, new VideoViewListener(InterstitialAdView.this));
                            InterstitialAdView.this.videoAdView = (VideoAdView)adView;
                        } else {
                            adView = new BannerAdView(InterstitialAdView.this.getContext(), InterstitialAdView.this.adResponse, InterstitialAdView.this.viewListener, new ImageViewListener(InterstitialAdView.this));
                            InterstitialAdView.this.imageAdView = (BannerAdView)adView;
                        }
                    } else if (InterstitialAdView.this.adResponse.c0.u.f) {
                        // The container view gets the close callback and the ad listener directly
                        // instead of a callback object from this package.
                        adView = new AdContainerView(InterstitialAdView.this.getContext(), InterstitialAdView.this.adResponse, InterstitialAdView.this.closeCallback, InterstitialAdView.this.adListener, InterstitialAdView.this.viewListener);
                        InterstitialAdView.this.containerView = (AdContainerView)adView;
                    } else {
                        adView = new VastVideoView(InterstitialAdView.this.getContext(), InterstitialAdView.this.adResponse, new VastViewListener(InterstitialAdView.this));
                        InterstitialAdView.this.vastVideoView = (VastVideoView)adView;
                    }

                    // The renderer is added before the badge, so in this RelativeLayout the badge,
                    // added later, is drawn on top of it.
                    InterstitialAdView.this.addView(adView, adContainerLayoutParams);
                    if (InterstitialAdView.this.adResponse != null) {
                        String adChoiceImageUrl = InterstitialAdView.this.adResponse.v;
                        // The badge appears only when v is a non-empty string; w is passed on as
                        // it is, null included.
                        if (adChoiceImageUrl != null && !adChoiceImageUrl.isEmpty()) {
                            String adChoiceUrl = InterstitialAdView.this.adResponse.w;
                            MNGAdChoiceView adChoice;
                            if (adChoiceUrl != null) {
                                adChoice = new MNGAdChoiceView(InterstitialAdView.this.context, InterstitialAdView.this.adResponse.v, adChoiceUrl);
                            } else {
                                adChoice = new MNGAdChoiceView(InterstitialAdView.this.context, InterstitialAdView.this.adResponse.v, null);
                            }

                            AdPosition adPosition = InterstitialAdView.this.adResponse.V;
                            // A response without a position puts the badge at the bottom right.
                            if (adPosition == null) {
                                adPosition = AdPosition.BOTTOMRIGHT;
                            }

                            LayoutParams adChoiceParams = AdUtils.getAdChoiceLayoutParams(adPosition);
                            InterstitialAdView.this.addView(adChoice, adChoiceParams);
                        }
                    }
                } else if (InterstitialAdView.this.adListener != null) {
                    // The ad argument is null here, as in every listener call this class makes.
                    InterstitialAdView.this.adListener.onError(null, new Exception("Ad Response is Null"));
                }

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    // The four static helpers take the view explicitly so the listener classes can reach its
    // adListener; each one checks that listener for null, then calls it with a null ad.
    public static void reportError(InterstitialAdView adView, String msg) {
        if (adView.adListener != null) {
            adView.adListener.onError(null, new Exception(msg));
        }

    }

    public static void notifyCompleted(InterstitialAdView adView) {
        if (adView.adListener != null) {
            adView.adListener.notfiyAdCompleted(null);
        }

    }

    public static void notifyClicked(InterstitialAdView adView) {
        if (adView.adListener != null) {
            adView.adListener.onAdClicked(null);
        }

    }

    public static void notifyLoaded(InterstitialAdView adView) {
        if (adView.adListener != null) {
            adView.adListener.onAdLoaded(null);
        }

    }
}
