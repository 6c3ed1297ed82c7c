/*
 * Robolectric tests that take one interstitial through loading, display and dismissal against the
 * ad server that AdServerSupport starts. The shared load helper sets targeting and a listener that
 * turns each callback into a string in a list, and every test asserts on that list's exact order.
 * Display goes through MngBridgeAdapter, whose started Intent is replayed into a real
 * MNGInterstitialAdActivity; the MRAID test instead fills InterstitialAd.cachedResponse and builds
 * the activity with no Intent. Because callbacks can come from other threads, the event lists are
 * CopyOnWriteArrayList and every wait polls with AdTestSupport.waitFor.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;
import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGInterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.mraid.picture.ViewState;
import ads.AdServerSupport;
import ads.AdTestSupport;
import app.ads.adapter.MngBridgeAdapter;
import app.ads.sdk.core.banner.BannerAdView;
import stub.ads.AdServer;

/**
 * The interstitial: InterstitialAd loads a house ad with its targeting, the display starts the
 * interstitial activity, which shows it in an InterstitialAdView, and closing it tells the ad's
 * listener; an MRAID ad that expands with its own close hides the activity's; the no-ad answer is
 * an error.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * Returns as soon as the first callback has landed in events, whether that is loaded or an
     * error; the caller asserts which one it was.
     */
    private static InterstitialAd load(Activity activity, String placement, final List<String> events) throws Exception {
        // The server must be up before the request goes out; its answer depends on the placement
        // path, and the none suffix gives no ad.
        AdServerSupport.server();
        InterstitialAd ad = new InterstitialAd(activity, placement);
        // These come back in the request as the age and tgt parameters, which
        // loadsShowsAndDismisses checks.
        ad.age = "34";
        ad.keywords = "shoes";
        ad.listener = new MNGInterstitialAdListener() {
            @Override
            public void onAdLoaded(MNGAd mngAd) {
                events.add("loaded");
            }

            @Override
            public void onError(MNGAd mngAd, Exception exception) {
                events.add("error: " + exception.getMessage());
            }

            @Override
            public void onAdClicked(MNGAd mngAd) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialDisplayed(MNGAd mngAd) {
                events.add("displayed");
            }

            @Override
            public void onInterstitialDismissed(MNGAd mngAd) {
                events.add("dismissed");
            }
        };
        ad.loadAd();
        // Waits only for the first event, so later ones such as displayed or dismissed need their
        // own waits.
        AdTestSupport.waitFor(() -> !events.isEmpty());
        return ad;
    }

    @Test
    public void loadsShowsAndDismisses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Copy-on-write, so the listener can append while the test thread reads and prints the
        // list.
        List<String> events = new CopyOnWriteArrayList<>();
        InterstitialAd ad = load(host, "/4242/interstitial", events);

        assertEquals("[loaded]", events.toString());
        AdServer.Request request = AdTestSupport.lastAdRequest("/4242/interstitial");
        assertEquals("34", request.params.get("age"));
        assertEquals("shoes", request.params.get("tgt"));

        // the bridge adapter shows the loaded ad in the interstitial activity
        HashMap<String, String> params = new HashMap<>();
        params.put("s", "/4242/interstitial");
        // The adapter takes its placement from the s entry and is given the loaded ad through its
        // interstitialAd field.
        MngBridgeAdapter adapter = new MngBridgeAdapter(params, host, new Handler(Looper.getMainLooper()), 5000);
        adapter.interstitialAd = ad;
        assertTrue(adapter.displayInterstitial());
        // Display only starts an activity; Robolectric records the Intent on the host, and
        // building MNGInterstitialAdActivity from that Intent runs the actual display.
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<MNGInterstitialAdActivity> shown = Robolectric.buildActivity(MNGInterstitialAdActivity.class, started).setup();
        AdTestSupport.waitFor(() -> events.contains("displayed"));
        // The close button and the InterstitialAdView share one parent, with the ad view as its
        // first child and the banner inside that.
        ViewGroup root = (ViewGroup) shown.get().closeButton.getParent();
        assertTrue(((InterstitialAdView) root.getChildAt(0)).getChildAt(0) instanceof BannerAdView);

        shown.get().finish();
        // Under Robolectric, finish does not run the lifecycle by itself, so the controller drives
        // pause, stop and destroy before dismissed is awaited.
        shown.pause().stop().destroy();
        AdTestSupport.waitFor(() -> events.contains("dismissed"));
        // One event per stage in order, so neither display nor dismissal is reported twice.
        assertEquals("[loaded, displayed, dismissed]", events.toString());
    }

    @Test
    public void anMraidAdThatExpandsWithItsOwnCloseHidesTheActivitysClose() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        // the activity shows the ad that the display leaves it
        InterstitialAd.cachedResponse = load(host, "/4242/interstitial/mraid", events).response;
        MNGInterstitialAdActivity shown = Robolectric.buildActivity(MNGInterstitialAdActivity.class).setup().get();
        InterstitialAdView view = (InterstitialAdView) ((ViewGroup) shown.closeButton.getParent()).getChildAt(0);
        // The ad view and its web view appear only after setup has returned, so the test polls
        // before touching them.
        AdTestSupport.waitFor(() -> view.webAdView != null && view.webAdView.defaultWebView != null);
        // The pages must be finished before the ad can reach DEFAULT, which is awaited on the next
        // line.
        AdTestSupport.finishPages(view.webAdView);
        AdTestSupport.waitFor(() -> view.webAdView.state == ViewState.DEFAULT);

        // The expand command is given as the navigation the page's script would make, and
        // shouldUseCustomClose=true asks for the activity's close button to be hidden.
        shadowOf(view.webAdView.defaultWebView).getWebViewClient().shouldOverrideUrlLoading(view.webAdView.defaultWebView, "mraid://expand?shouldUseCustomClose=true");
        assertEquals(ViewState.EXPANDED, view.webAdView.state);
        assertEquals(View.GONE, shown.closeButton.getVisibility());
    }

    @Test
    public void noAdIsAnError() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // The none placement answers without an ad, so the listener gets onError and never
        // onAdLoaded.
        load(Robolectric.buildActivity(Activity.class).setup().get(), "/4242/interstitial/none", events);

        // The exception's message follows the error prefix, which pins the exact text the library
        // reports.
        assertEquals("[error: No fill]", events.toString());
    }
}
