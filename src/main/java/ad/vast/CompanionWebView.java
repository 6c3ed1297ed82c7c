/*
 * Shows a VAST companion ad in a web view. The constructor keeps the configuration and listener
 * and attaches a CompanionWebViewClient, which handles link taps and marks page loads. Only a
 * static image resource gets content loaded here: an inline HTML page that wraps the image in a
 * link. Any other resource kind leaves the view empty.
 */
package ad.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.vast.util.MNGResource;

import lib.ads.sdk.core.web.BaseWebView;

@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
public class CompanionWebView extends BaseWebView {
    public MNGCompanionAdConfiguration companionConfig;
    public MNGResource resource;
    public CompanionAdListener listener;
    public boolean pageLoaded;

    public CompanionWebView(Context context, MNGCompanionAdConfiguration companionAdConfiguration,
                            CompanionAdListener companionAdListener) {
        super(context);
        listener = companionAdListener;
        companionConfig = companionAdConfiguration;
        resource = companionConfig.c;
        this.setWebViewClient(new CompanionWebViewClient(this));

        if (resource.b_4 == MNGResource.c_2.STATIC_RESOURCE) {
            if (resource.c == MNGResource.b.IMAGE) {
                // The image URL is HTML-encoded so quotes or angle brackets in it cannot break out
                // of the src attribute. Wrapping the image in an anchor turns a tap into a
                // navigation that CompanionWebViewClient.shouldOverrideUrlLoading intercepts.
                String content = "<html><head></head><body style=\"margin:0;padding:0\"> <a href=\"https://www.google.com/\"><img src=\"" +
                        TextUtils.htmlEncode(String.valueOf(resource.a_4)) +
                        "\" width=\"100%\" style=\"max-width:100%;max-height:100%;\" /></a></body></html>";
                // A null base URL and history URL load the string directly as UTF-8 HTML.
                this.loadDataWithBaseURL(null, content,
                        "text/html", "utf-8", null);
            }
        }


    }



    public interface CompanionAdListener {

    }


}
