/*
 * Sends link navigations from the player's WebView to the click handler instead of loading them,
 * and starts playback once the local player page finishes loading. Both shouldOverrideUrlLoading
 * variants cast the listener to ClickHandler, so the AdActionListener passed in must be one.
 */
package selnoto.view;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {

    public AdActionListener clickHandler;

    public AdWebViewClient(AdActionListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        ((ClickHandler) this.clickHandler).handleClick(request.getUrl().toString());
        // Returning true stops the WebView from loading the URL itself, so the player page stays
        // in place while the click handler opens the link.
        return true;
    }

    /**
     * String-based variant of the same callback; it forwards the URL the same way.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ((ClickHandler) this.clickHandler).handleClick(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Start playback only once the player page itself has loaded
        if (url.endsWith("www/selnoto_player.html")) {
            // Loading a javascript: URL runs the play() function inside the already loaded page.
            view.loadUrl("javascript:play()");
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse webResource) {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResource,
                                WebResourceError error) {

    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
    }
}
