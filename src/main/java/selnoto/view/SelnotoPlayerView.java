/*
 * Builds the ad's video player: a WebView loading the bundled player page, fed the ad's VAST XML
 * through the JsBridge, with link navigations sent to the click handler. The view registers itself
 * as its own state listener, so bridge callbacks from the page arrive in onAdEvent, which closes
 * the ad or reports it shown. The click handler must be a ClickHandler, because both closing and
 * the shown report reach the container through it.
 */
package selnoto.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.state.AdEvent;
import app.ads.sdk.core.util.AdUtils;

public class SelnotoPlayerView extends BaseVideoView implements BaseVideoView.AdStateListener {
    public AdActionListener clickHandler;

    public SelnotoPlayerView(Context context, MNGRequestAdResponse response,
                           AdActionListener clickHandler) {
        super(context);
        this.clickHandler = clickHandler;
        // The page reads this through getVastXML, which returns an empty string for null.
        setVastXMLContents(response.a_4);
        setSELNOTOAdStateListener(this);

        // Web view rendering the local SELNOTO player page
        this.webView = new WebView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                     FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.webView.setLayoutParams(layoutParams);

        // The page reaches the bridge under the name AndroidInterface; bridge methods run off the
        // UI thread, which is why they post their playButton changes.
        this.webView.addJavascriptInterface(jsBridge, "AndroidInterface");
        this.webView.setBackgroundColor(Color.BLACK);
        this.webView.setWebViewClient(new AdWebViewClient(this.clickHandler));
        this.webView.setWebChromeClient(new AdUtils.ChromeClient());
        // Scripts in file pages may not read other files or other origins; only JavaScript and
        // caching are turned on.
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setAppCachePath(this.webView.getContext().getCacheDir().getPath());
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Remote debugging of web contents is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        this.webView.loadUrl("file:android_asset/www/selnoto_player.html");
        this.addView(this.webView);

        // Posted to run later on the UI thread, after the constructor has added the WebView, so
        // the button is layered above it.
        this.webView.post(new PlayButtonSetupTask(this));
    }

    /**
     * A session that did not start, an error, the user's close or a cancel closes the ad; the
     * video's start reports it shown.
     */
    public void onAdEvent(AdEvent event) {
        switch (event) {
            // These close the ad; clickHandler must be a ClickHandler for the
            // cast.
            case ad_session_not_started:
            case error:
            case user_close:
            case cancelled:
                ((ClickHandler) clickHandler).container.closeAd();
                break;

            // The video's start reports the ad as shown when a listener exists; every other event
            // is ignored.
            case video_start: {
                MNGAdListener adListener = ((ClickHandler) clickHandler).container.adListener;
                if (adListener != null) {
                    adListener.onAdShownSelnoto();
                }
                break;
            }

            default:
                break;
        }
    }

}
