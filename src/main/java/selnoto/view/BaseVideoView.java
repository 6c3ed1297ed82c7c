package selnoto.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.state.AdEvent;

/**
 * Frame holding the player web view, the play button and the JS bridge that turns page callbacks
 * into AdEvents for the listener.
 */
public class BaseVideoView extends FrameLayout {
    /**
     * Render the SELNOTO inside a web view
     */
    public WebView webView;

    /**
     * Play button displayed on top of the video when submitting the video
     */
    public ImageView playButton;

    /**
     * Defines a callback that should be called when the video player reaches different states
     * during rendering process.
     */
    public interface AdStateListener {

    }

    /**
     * Interface used to signal changes in the ad lifecycle.
     */
    public AdStateListener adStateListener;

    /**
     * Set once the completed or error event has been reported, so that either is reported only once.
     */
    public boolean eventFired;

    public static final int DEFAULT_STATE = 0;

    /**
     * xml version of the selnoto
     */
    public String vastXml;



    /**
     * Exposed JS functions which can be invoked within the JS context.
     */
    public JsBridge jsBridge;

    /**
     * WebView calls these methods on a background thread, not the UI thread, so play button
     * changes are posted to the view.
     */
    public class JsBridge {

        @JavascriptInterface
        public void onAdError() {
            // eventFired is shared with onAdCompleted: once either is reported, both are dropped.
            if (!eventFired) {
                eventFired = true;
                ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.error);
            }
        }

        /**
         * Reports the same event as onAdVideoStart.
         */
        @JavascriptInterface
        public void onAdLoaded() {
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.video_start);
        }

        @JavascriptInterface
        public void onAdPause() {
            // playButton must already exist here; it is created by a task posted from the
            // constructor.
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(VISIBLE);
                }
            });
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.pause);
        }

        @JavascriptInterface
        public void onAdVideoStart() {
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.video_start);
        }

        @JavascriptInterface
        public void onAdStarted() {
            // Starting hides the play button again.
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(GONE);
                }
            });
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.ad_session_in_progress);
        }

        @JavascriptInterface
        public void onAdUserClose() {
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.user_close);
        }

        @JavascriptInterface
        public void onAdStopped() {
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(VISIBLE);
                }
            });
            ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.stopped);
        }

        @JavascriptInterface
        public void onAdCompleted() {
            if (!eventFired) {
                eventFired = true;
                ((SelnotoPlayerView) adStateListener).onAdEvent(AdEvent.completed);
            }
        }

        /**
         * Returns an empty string, never null, when no XML was set.
         */
        @JavascriptInterface
        public String getVastXML() {
            if (vastXml != null) {
                return vastXml;
            } else {
                return "";
            }
        }

    }

    public void setSELNOTOAdStateListener(AdStateListener listener) {
        this.adStateListener = listener;
    }

    public void setVastXMLContents(final String vastXMLContent) {
        this.vastXml = vastXMLContent;
    }

    /**
     * jsBridge is created here so subclass constructors can register it right after super returns.
     */
    public BaseVideoView(final Context context) {
        super(context);
        this.jsBridge = new JsBridge();
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.BLACK);
    }
}
