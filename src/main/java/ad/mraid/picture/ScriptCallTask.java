/*
 * Wraps a dispatchEvent call with a fixed event name and arguments as a Runnable, so the event can
 * be sent to the web view later.
 */
package ad.mraid.picture;

public class ScriptCallTask implements Runnable {

    public final MraidWebView webView;
    public final String eventName;
    public final String eventArgs;

    public ScriptCallTask(final MraidWebView webView, final String eventName, final String eventArgs) {
        this.webView = webView;
        this.eventName = eventName;
        this.eventArgs = eventArgs;
    }

    @Override
    public void run() {
        webView.dispatchEvent(eventName, eventArgs);
    }
}
