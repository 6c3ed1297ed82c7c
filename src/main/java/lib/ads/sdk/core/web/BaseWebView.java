/*
 * Configures a WebView for ad creatives in its constructor and latches a touch flag when a touch
 * finishes, leaving all other event handling to WebView.
 */
package lib.ads.sdk.core.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for ad creatives: JavaScript on, transparent, no scroll bars. clicked becomes true once
 * the user has touched it, so a page navigation after that counts as a click.
 */
@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
public class BaseWebView extends WebView {
    public boolean clicked;

    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP sets the flag, so a press still held down or a cancelled gesture leaves
        // it false; nothing here ever resets it to false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
