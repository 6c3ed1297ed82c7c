/*
 * Handles navigation for a CompanionWebView. It sets pageLoaded when a page finishes loading. When
 * a navigation follows a user click, it opens the companion's click-through URL, fires the
 * companion click trackers through the owning VastVideoView and calls that view's
 * onCompanionClicked. Any other navigation is left to the web view.
 */
package ad.vast;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.sdk.core.util.AdUtils;

public class CompanionWebViewClient extends WebViewClient {
    public final CompanionWebView companion;

    public CompanionWebViewClient(CompanionWebView companionWebView) {
        super();
        this.companion = companionWebView;
    }

    // triggered when the page is finished loading
    @Override
    public void onPageFinished(WebView view, String url) {
        companion.pageLoaded = true;
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (companion.clicked && companion.listener != null) {
            String clickThroughUrl = companion.companionConfig.d;
            // the companion listener is the video view that owns this companion
            VastVideoView videoAdView = (VastVideoView) companion.listener;
            if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                AdUtils.openUrl(clickThroughUrl, videoAdView.linkTarget, videoAdView.getContext());
            }
            // Click trackers are sent even when no click-through URL is set, so the click is still
            // counted.
            videoAdView.eventTracker.sendTrackers(videoAdView.videoView.getCompanionConfig().e, null,
                    videoAdView.videoView.getMediaProgress(), videoAdView.mediaFile.d, videoAdView.getContext(), null);
            if (videoAdView.listener != null) {
                videoAdView.listener.onCompanionClicked();
            }
        }
        // Returning true cancels the web view's own load after a click. Returning false lets loads
        // that did not come from a click, such as the initial HTML, go ahead.
        return companion.clicked;
    }


}
