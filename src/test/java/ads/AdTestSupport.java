/*
 * Helpers for the house-ad tests. They find the latest ad request for a placement on the shared
 * AdServer, build a live activity to host views, and complete web page loads under Robolectric.
 * They also record listener callbacks as strings. A typical test adds a view to hostLayout and
 * loads it, waits with waitFor until a child appears, calls finishPages, and then waits until the
 * Events list is non-empty.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;

import org.robolectric.Robolectric;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.ads.AdServer;

/**
 * The house-ad tests' plumbing, beside the library tests' stand-in ad server (AdServerSupport): the
 * last house-ad request, a host activity, the web view's part that Robolectric leaves out (a page
 * it is given finishes loading, as on a device), a listener that records what it hears, and
 * waiting while the main looper runs.
 */
public final class AdTestSupport {
    /**
     * The last house-ad request for the placement that the library tests' stand-in ad server received.
     */
    public static AdServer.Request lastAdRequest(String placement) throws Exception {
        // Ad requests arrive on the root path with the placement in the s parameter; the loop
        // overwrites last on every match so the latest wins, and null means the placement was
        // never requested.
        AdServer.Request last = null;
        for (AdServer.Request request : AdServerSupport.requests("/")) {
            last = placement.equals(request.params.get("s")) ? request : last;
        }
        return last;
    }

    /**
     * A started, resumed activity whose content is an empty FrameLayout, for the host's views.
     */
    public static FrameLayout hostLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh FrameLayout set as the content view, so views a test adds are attached to a
        // window and get measured and laid out.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }

    /**
     * Every web view under view finishes loading its page; false when there is none yet.
     */
    public static boolean finishPages(View view) {
        boolean found = view instanceof WebView;
        if (found) {
            // Calls the page's WebViewClient directly with the URL the shadow last recorded, the
            // callback a finished load would deliver, so code waiting for page completion goes on.
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The results are ORed, so one WebView anywhere in the tree makes the whole call
                // true; nested groups are walked depth first.
                found |= finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.waitFor(condition);
    }

    /**
     * An ad listener that records "loaded", "clicked" and "error: MESSAGE".
     */
    public static class Events extends CopyOnWriteArrayList<String> implements MNGAdListener {
        @Override
        public void onAdLoaded(MNGAd ad) {
            add("loaded");
        }

        @Override
        public void onError(MNGAd ad, Exception exception) {
            add("error: " + exception.getMessage());
        }

        @Override
        public void onAdClicked(MNGAd ad) {
            add("clicked");
        }

        /**
         * Shown and completion callbacks record nothing, so a list holds only load, click and
         * error events and can be compared exactly.
         */
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdShownSelnoto() {
        }

        @Override
        public void notfiyAdCompleted(MNGAd ad) {
        }
    }
}
