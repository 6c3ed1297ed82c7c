/*
 * Builds an AdContainerView inside a plain activity from an ad response that points at a VAST URL.
 * The interstitial activity passed in is only constructed, and the listener records each call into
 * events. After the main looper is idled, the test drives the player's WebView by hand, because
 * ShadowWebView runs no page: finishing the page calls play(), and the JavaScript bridge serves
 * the VAST URL. Pausing shows the play button and tapping it reloads the page, while a
 * click-through opens an outside activity. Completion and error leave the interstitial open, and
 * only the user close finishes it. The recorded events must be exactly shownSelnoto then clicked.
 */
package selnoto.view;

import static ad.vast.VastTestSupport.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import ad.sdk.display.core.util.LinkTarget;
import ad.vast.VastTestSupport;

import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;
import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity$a;
import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: the WebView player of a VPAID ad in an interstitial. It loads the player page that ships
 * in the assets, starts it once loaded, hands it the ad's VAST tag, and turns the page's bridge
 * calls into AdEvents: shown, click, play button, close.
 */
@RunWith(RobolectricTestRunner.class)
public class SelnotoPlayerViewTest {

    @Test
    public void playerPageGetsTheAdAndItsEventsReachTheAdAndItsActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the interstitial activity that the ad's close finishes
        MNGInterstitialAdActivity interstitial = Robolectric.buildActivity(MNGInterstitialAdActivity.class).get();
        MNGRequestAdResponse response = new MNGRequestAdResponse(VastTestSupport.builder(360, 640));
        // The URL set here is the one the bridge's getVastXML must return to the page.
        response.a_4 = BASE + "vast/inline/401";
        response.T = LinkTarget.INAPP;
        // Listener calls are recorded in order, and the whole list is compared at the end.
        List<String> events = new ArrayList<>();
        AdContainerView container = new AdContainerView(activity, response, new MNGInterstitialAdActivity$a(interstitial),
                new MNGAdListener() {
                    public void onAdLoaded(MNGAd ad) { events.add("loaded"); }
                    public void onError(MNGAd ad, Exception exception) { events.add("error"); }
                    public void onAdClicked(MNGAd ad) { events.add("clicked"); }
                    public void onAdShown() { events.add("shown"); }
                    public void onAdShownSelnoto() { events.add("shownSelnoto"); }
                    public void notfiyAdCompleted(MNGAd ad) { events.add("completed"); }
                }, null);
        activity.setContentView(container);
        // Idling runs work posted to the main looper, so the player has been created and has
        // loaded its page before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        SelnotoPlayerView player = container.videoView;
        ShadowWebView web = shadowOf(player.webView);
        String page = "file:android_asset/www/selnoto_player.html";
        assertEquals(page, web.getLastLoadedUrl());
        // The asset must exist and must call the bridge's getVastXML and define the play()
        // function that the view runs.
        try (InputStream in = activity.getAssets().open("www/selnoto_player.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("AndroidInterface.getVastXML()") && html.contains("function play()"));
        }
        // ShadowWebView fires no page callbacks, so the page finish is delivered by hand; the view
        // answers by loading javascript:play().
        web.getWebViewClient().onPageFinished(player.webView, page);
        assertEquals("javascript:play()", web.getLastLoadedUrl());

        // The bridge is registered under "AndroidInterface", the name the page script calls it by.
        BaseVideoView.JsBridge bridge = (BaseVideoView.JsBridge) web.getJavascriptInterface("AndroidInterface");
        assertEquals(BASE + "vast/inline/401", bridge.getVastXML());
        bridge.onAdVideoStart();
        bridge.onAdPause();
        // The main looper is idled so the pause's view change is applied before the button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        assertEquals(View.GONE, player.playButton.getVisibility());
        // Tapping play reloads the player page: the last URL goes from javascript:play() back to
        // the page.
        assertEquals(page, web.getLastLoadedUrl());

        // a click-through the page navigates to opens outside the ad
        web.getWebViewClient().shouldOverrideUrlLoading(player.webView, BASE + "track/click/401");
        // The click-through is started through the activity's application, which is where the
        // shadow records it.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(BASE + "track/click/401"), opened.getData());
        bridge.onAdCompleted();
        bridge.onAdError();
        // Neither completion nor error finishes the interstitial.
        assertFalse(interstitial.isFinishing());
        bridge.onAdUserClose();
        assertTrue(interstitial.isFinishing());
        // Of all the listener methods, only these two are called, in this order; loaded, shown,
        // completed and error never arrive.
        assertEquals(Arrays.asList("shownSelnoto", "clicked"), events);
    }
}
