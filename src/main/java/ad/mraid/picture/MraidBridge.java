/*
 * Every call is turned into a "javascript:" URL and loaded into the bridge's web view. Clearing
 * the webView field silences the bridge, which MraidView does before destroying a web view.
 */
package ad.mraid.picture;

import android.graphics.Rect;

import app.shared.common.util.CommonUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Sends state changes and notifications from native code to the MRAID JavaScript
 * running in a web view.
 */
public class MraidBridge {

    public MraidWebView webView;

    public MraidBridge(MraidWebView mraidWebView) {
        this.webView = mraidWebView;
    }

    /**
     * Formats a rect as x,y,width,height; for example, left 10, top 20, right 110, bottom 70 gives
     * "10,20,100,50".
     */
    public static String rectToString(Rect rect) {
        return rect.left
                + ","
                + rect.top
                + ","
                + rect.width()
                + ","
                + rect.height();
    }

    public void notifyNativeCallComplete(String requestId) {
        String script = CommonUtils
                .newBuilder("window.mraidbridge.nativeCallComplete(")
                .append(JSONObject.quote(requestId))
                .append(")")
                .toString();
        executeScript(script);
    }

    public void notifyError(String action,
                            String errorMessage) {
        String script = CommonUtils
                .newBuilder("window.mraidbridge.notifyErrorEvent(")
                .append(JSONObject.quote(action))
                .append(", ")
                .append(JSONObject.quote(errorMessage))
                .append(")")
                .toString();
        executeScript(script);
    }

    /**
     * Formats only the size; for example, a 320 by 50 rect gives "320,50".
     */
    public String sizeToString(Rect rect) {
        return rect.width()
                + ","
                + rect.height();
    }

    public void setState(ViewState mraidState) {
        String script = CommonUtils
                .newBuilder("mraidbridge.setState(")
                .append(JSONObject.quote(mraidState.toString().toLowerCase(Locale.US)))
                .append(")")
                .toString();
        executeScript(script);
    }

    public void setViewable(boolean viewable) {
        // The boolean is written as a literal, for example "mraidbridge.setIsViewable(true)".
        String script = "mraidbridge.setIsViewable(" + viewable + ")";
        executeScript(script);
    }

    public final void executeScript(String script) {
        // A null script or a detached web view is ignored without error.
        if (script != null && this.webView != null) {
            this.webView.loadUrl("javascript:" + script);
        }
    }
}
