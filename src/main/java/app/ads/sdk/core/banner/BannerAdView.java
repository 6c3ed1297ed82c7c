/*
 * Builds a web view for an image or HTML ad response and reports its lifecycle through
 * BannerAdCallback. The constructor chooses the page, injects the OMID script and loads the page.
 * AdWebViewClient reports the first finished page as loaded, starts the OMID session and turns
 * taps into clicks. Attaching to a window registers the web view with the ViewListener; release
 * undoes that, ends the session and destroys the web view.
 */
package app.ads.sdk.core.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ads.common.AdType;
import ads.viewability.OmidSessionManager;
import ads.viewability.ViewListener;

import app.ads.sdk.core.common.AdFormat;
import app.ads.sdk.core.util.AdUtils;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import lib.ads.sdk.core.web.BaseWebView;

/**
 * Shows an image or HTML house ad (not MRAID, not video) in a web view: the image of the content
 * URL, or the ad's HTML page (downloaded, else inline). A tap opens the click URL.
 */
@SuppressLint("ViewConstructor")
public class BannerAdView extends RelativeLayout {

    /**
     * What a renderer reports. The view-side names (onAdLoaded, onAdError) fall back to the
     * container-side ones (onReady, onError), so a listener may implement either.
     */
    public interface BannerAdCallback {
        void onAdClicked();

        /**
         * A listener that overrides neither onAdLoaded nor onReady hears nothing on load.
         */
        default void onAdLoaded() {
            onReady();
        }

        default void onAdError(String error) {
            onError(error);
        }

        default void onAdShown() {
        }

        default void onAdCompleted() {
        }

        default void onReady() {
        }

        default void onError(String error) {
        }

        default void onClose() {
        }
    }

    public final MNGRequestAdResponse adResponse;
    public final ViewListener viewListener;
    public BannerAdCallback callback;
    public final boolean interstitial;
    public BaseWebView webView;

    public BannerAdView(Context context, MNGRequestAdResponse adResponse, ViewListener viewListener,
                        BannerAdCallback callback) {
        // The interstitial flag is derived from the response type; it is false for a null
        // response.
        this(context, adResponse, viewListener, callback, adResponse != null && adResponse.U == AdType.INTERSTITIAL);
    }

    /**
     * interstitial fits the image inside the view; otherwise it fills the banner.
     */
    public BannerAdView(Context context, MNGRequestAdResponse adResponse, ViewListener viewListener,
                        BannerAdCallback callback, boolean interstitial) {
        super(context);
        this.adResponse = adResponse;
        this.viewListener = viewListener;
        this.callback = callback;
        this.interstitial = interstitial;
        // Errors here are reported during construction, before the caller has the view back, and
        // they leave the view with no web view.
        if (adResponse == null) {
            if (callback != null) {
                callback.onAdError("No Ad Response");
            }
            return;
        }
        String html;
        // An image ad is wrapped in a minimal page: the image fills the body inside a link to e.
        // Both URLs are HTML-encoded so that quotes in them cannot break the attributes.
        if (adResponse.S == AdFormat.IMAGE && !TextUtils.isEmpty(adResponse.a_4)) {
            html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                    + "<body style=\"margin:0;padding:0\"><a href=\"" + TextUtils.htmlEncode(String.valueOf(adResponse.e))
                    + "\"><img src=\"" + TextUtils.htmlEncode(adResponse.a_4)
                    + "\" style=\"width:100%;height:100%;object-fit:" + (interstitial ? "contain" : "fill") + "\"/></a></body></html>";
        } else {
            html = !TextUtils.isEmpty(adResponse.u) ? adResponse.u : adResponse.c;
        }
        // Reached when neither the image branch nor u or c gives any markup.
        if (TextUtils.isEmpty(html)) {
            if (callback != null) {
                callback.onAdError("No ad content");
            }
            return;
        }
        webView = new BaseWebView(context);
        // The client is set before loading so that onPageFinished for the first load is seen.
        webView.setWebViewClient(new AdWebViewClient());
        // injectScript receives the web view and returns the markup to load, so the script is part
        // of the page before it runs.
        html = OmidSessionManager.getInstance().injectScript(webView, html, adResponse.o, adResponse.n, adResponse.a_4);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Base URL l lets relative links and resources in the markup resolve.
        webView.loadDataWithBaseURL(adResponse.l, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no web view, as after an error or release, nothing is registered.
        if (viewListener != null && webView != null) {
            viewListener.onViewAdded(webView);
        }
    }

    public void release() {
        // callback is cleared first, so page events still in flight after release reach nobody.
        callback = null;
        // A second call finds webView null and does nothing.
        if (webView != null) {
            if (viewListener != null) {
                viewListener.onViewRemoved(webView);
            }
            OmidSessionManager.getInstance().removeSession(webView);
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public class AdWebViewClient extends WebViewClient {
        /**
         * onPageFinished can fire more than once per load; this flag makes the session start and
         * onAdLoaded happen only the first time.
         */
        public boolean loaded;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!loaded) {
                loaded = true;
                OmidSessionManager.getInstance().createSession(view);
                OmidSessionManager.getInstance().startSession(view);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without the view's clicked flag, the web view is left to navigate on its own, so
            // loads driven by the page are not counted as clicks.
            if (!((BaseWebView) view).clicked) {
                return false;
            }
            // e is used over the tapped URL when present. True is returned so that the web view
            // itself never navigates away from the ad.
            String clickUrl = !TextUtils.isEmpty(adResponse.e) ? adResponse.e : url;
            AdUtils.openUrl(clickUrl, adResponse.T, getContext());
            if (callback != null) {
                callback.onAdClicked();
            }
            return true;
        }
    }
}
