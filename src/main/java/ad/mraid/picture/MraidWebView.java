package ad.mraid.picture;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ad.sdk.display.core.util.AdPlacement;

import ads.viewability.OmidSessionManager;
import ads.viewability.ViewListener;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import java.util.HashMap;
import java.util.Map;

import lib.ads.sdk.core.web.BaseWebView;

import org.json.JSONObject;

/**
 * Web view that runs one MRAID creative. It injects the window.mraid API (calls come back as
 * mraid://command?args URLs) and the window.mraidbridge object that MraidBridge talks to, and
 * hands the commands to its controller, the MraidView. standalone marks the web view of an
 * expanded ad that loaded its own URL.
 */
public class MraidWebView extends BaseWebView {

    /**
     * window.mraid for the creative and window.mraidbridge for the native side.
     */
    public static final String MRAID_JS = "(function(){if(window.mraid)return;"
            + "var state='loading',placement='inline',viewable=false,screen={width:0,height:0},position={x:0,y:0,width:0,height:0},customClose=false,listeners={};"
            + "function call(c,a){var q=[];for(var k in a){if(a[k]!=null)q.push(encodeURIComponent(k)+'='+encodeURIComponent(a[k]));}"
            + "window.location='mraid://'+c+(q.length?'?'+q.join('&'):'');}"
            + "function fire(e){var a=Array.prototype.slice.call(arguments,1),l=(listeners[e]||[]).slice();for(var i=0;i<l.length;i++){l[i].apply(null,a);}}"
            + "window.mraid={getVersion:function(){return '2.0';},getState:function(){return state;},getPlacementType:function(){return placement;},"
            + "isViewable:function(){return viewable;},getScreenSize:function(){return screen;},getCurrentPosition:function(){return position;},"
            + "addEventListener:function(e,f){(listeners[e]=listeners[e]||[]).push(f);},"
            + "removeEventListener:function(e,f){var l=listeners[e]||[],i=l.indexOf(f);if(i>=0)l.splice(i,1);},"
            + "supports:function(f){return f==='calendar'||f==='storePicture';},useCustomClose:function(b){customClose=b;},"
            + "close:function(){call('close');},open:function(u){call('open',{url:u});},"
            + "expand:function(u){call('expand',{url:u,shouldUseCustomClose:customClose});},"
            + "createCalendarEvent:function(p){call('createCalendarEvent',p);},storePicture:function(u){call('storePicture',{uri:u});}};"
            + "window.mraidbridge={setState:function(s){state=s;fire('stateChange',s);},setIsViewable:function(v){viewable=v;fire('viewableChange',v);},"
            + "setPlacementType:function(p){placement=p;},setScreenSize:function(w,h){screen={width:w,height:h};},"
            + "setCurrentPosition:function(x,y,w,h){position={x:x,y:y,width:w,height:h};},notifyReadyEvent:function(){fire('ready');},"
            + "notifyErrorEvent:function(a,m){fire('error',m,a);},nativeCallComplete:function(c){},fireEvent:function(e,a){fire(e,a);}};})();";

    /**
     * Chooses the placement type reported to the creative and, through supportsPlacement, whether
     * a command must wait for a click.
     */
    public final AdPlacement placement;
    public final MraidController controller;
    public final MNGRequestAdResponse adResponse;
    public final ViewListener viewabilityListener;
    public final MraidBridge mraidBridge;
    /**
     * Read on every page finish, so changing it before a reload changes which state is reported.
     */
    public boolean standalone;

    public MraidWebView(Context context, AdPlacement placement, MraidController controller,
                        MNGRequestAdResponse adResponse, ViewListener viewabilityListener, boolean standalone) {
        super(context);
        this.placement = placement;
        this.controller = controller;
        this.adResponse = adResponse;
        this.viewabilityListener = viewabilityListener;
        this.standalone = standalone;
        // The bridge is built before the client is set, so it exists when the first page callback
        // arrives.
        this.mraidBridge = new MraidBridge(this);
        setWebViewClient(new MraidWebViewClient());
    }

    public MraidBridge getMraidBridge() {
        return mraidBridge;
    }

    public MraidController getController() {
        return controller;
    }

    /**
     * Loads the ad's HTML (the downloaded page, else the inline content) with the MRAID script in
     * front, or else its content URL.
     */
    public void loadAd() {
        // u is used when non-empty, otherwise c; if both are empty, the code falls through to
        // loading a_4 as a URL.
        String html = !TextUtils.isEmpty(adResponse.u) ? adResponse.u : adResponse.c;
        if (!TextUtils.isEmpty(html)) {
            // Prepended so that window.mraid exists before any creative script runs; the later
            // injection in onPageFinished then returns at once because of the script's
            // window.mraid guard.
            html = "<script>" + MRAID_JS + "</script>" + html;
            html = OmidSessionManager.getInstance().injectScript(this, html, adResponse.o, adResponse.n, adResponse.a_4);
            // adResponse.l is passed as the base URL, so relative links and resources in the HTML
            // resolve against it.
            loadDataWithBaseURL(adResponse.l, html, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(adResponse.a_4)) {
            // Loaded without the prepended script, so the onPageFinished injection is the only one
            // this page gets.
            loadUrl(adResponse.a_4);
        } else if (((MraidView) controller).listener != null) {
            ((MraidView) controller).listener.onError("No MRAID content");
        }
    }

    /**
     * Fires the named MRAID event in the creative, with eventArgs as its one argument.
     */
    public void dispatchEvent(String eventName, String eventArgs) {
        // JSONObject.quote turns each value into a JavaScript string literal, so the arguments
        // always arrive as strings and are never parsed: an eventArgs of {} reaches the creative
        // as the text {}.
        mraidBridge.executeScript("mraidbridge.fireEvent(" + JSONObject.quote(eventName) + ","
                + JSONObject.quote(eventArgs) + ")");
    }

    /**
     * Sends the placement type, the screen size and the position of this web view (in dp) to the
     * creative. position is the rectangle to report, or null for this view's own place on screen.
     */
    public void updateProperties(Rect position) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (position == null) {
            int[] location = new int[2];
            // With no rectangle given, the view's on-screen top-left corner and current size are
            // used, so before layout the width and height are 0.
            getLocationOnScreen(location);
            position = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        }
        Rect screen = new Rect(0, 0, (int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        // Pixels become dp by dividing by density and truncating: at density 2.625, 1080 px
        // reports 411 (from 411.4) and a left edge at 300 px reports 114.
        Rect dp = new Rect((int) (position.left / metrics.density), (int) (position.top / metrics.density),
                (int) (position.right / metrics.density), (int) (position.bottom / metrics.density));
        mraidBridge.executeScript("mraidbridge.setPlacementType("
                + JSONObject.quote(placement == AdPlacement.INTERSTITIAL ? "interstitial" : "inline") + ")");
        mraidBridge.executeScript("mraidbridge.setScreenSize(" + mraidBridge.sizeToString(screen) + ")");
        mraidBridge.executeScript("mraidbridge.setCurrentPosition(" + MraidBridge.rectToString(dp) + ")");
    }

    /**
     * Runs one mraid://command?args call. Commands that need a click in this placement run only
     * after the user has touched the ad.
     */
    public final void runCommand(Uri uri) {
        String name = uri.getHost();
        Map<String, String> properties = new HashMap<>();
        // getQueryParameter returns the decoded first value, so a repeated key keeps only its
        // first occurrence.
        for (String key : uri.getQueryParameterNames()) {
            properties.put(key, uri.getQueryParameter(key));
        }
        MraidView view = (MraidView) controller;
        MraidCommand command = null;
        // close, expand and createCalendarEvent become command objects that are checked below;
        // open and storePicture run at once, and only after a click.
        if ("close".equals(name)) {
            command = new CloseCommand(properties, this);
        } else if ("expand".equals(name)) {
            command = new ExpandCommand(properties, this);
        } else if ("createCalendarEvent".equals(name)) {
            command = new CreateCalendarEventCommand(properties, this);
        } else if ("open".equals(name) && clicked) {
            view.openExternal(properties.get("url"));
        } else if ("storePicture".equals(name) && clicked) {
            new ImageDownloader(getContext(), new PictureSaveCallback(view), properties.get("uri")).start();
        } else {
            // Reached for unknown names and for open or storePicture before a click; a URL with no
            // host reports the name "null".
            mraidBridge.notifyError(String.valueOf(name), "Unsupported or unclicked command");
        }
        if (command != null) {
            // A command that supports this placement but arrives before a click is rejected with
            // an error and not run; every other built command executes.
            if (command.supportsPlacement(placement) && !clicked) {
                mraidBridge.notifyError(name, "The command needs a click");
            } else {
                command.execute();
            }
        }
        // Sent after every call, whether it ran, was rejected or was unknown.
        mraidBridge.notifyNativeCallComplete(String.valueOf(name));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewabilityListener != null) {
            // Registering on attach and unregistering in destroy ties the viewability calls to the
            // time the view is on screen.
            viewabilityListener.onViewAdded(this);
        }
    }

    @Override
    public void destroy() {
        if (viewabilityListener != null) {
            viewabilityListener.onViewRemoved(this);
        }
        OmidSessionManager.getInstance().removeSession(this);
        super.destroy();
    }

    public class MraidWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mraid://")) {
                runCommand(Uri.parse(url));
                return true;
            }
            // After a click, any other navigation goes out through openExternal and is blocked
            // here; before a click, returning false lets the page navigate inside this web view.
            if (clicked) {
                ((MraidView) controller).openExternal(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MraidView mraidView = (MraidView) controller;
            // Injects the script into pages loaded by URL; for HTML that was loaded with the
            // script in front, the window.mraid guard makes this a no-op.
            loadUrl("javascript:" + MRAID_JS);
            updateProperties(null);
            // An expanded standalone view only sets its own bridge state. The inline view moves
            // the controller to DEFAULT, starts OMID and calls onReady once, on the first finish
            // while still LOADING; later finishes skip this.
            if (standalone) {
                mraidBridge.setState(ViewState.EXPANDED);
            } else if (mraidView.state == ViewState.LOADING) {
                mraidView.setState(ViewState.DEFAULT, false);
                OmidSessionManager.getInstance().createSession(MraidWebView.this);
                OmidSessionManager.getInstance().startSession(MraidWebView.this);
                if (mraidView.listener != null) {
                    mraidView.listener.onReady();
                }
            }
            // Viewable and ready are sent on every finished page, in both branches.
            mraidBridge.setViewable(true);
            mraidBridge.executeScript("mraidbridge.notifyReadyEvent()");
        }
    }
}
