/*
 * Tests MngBridgeAdapter, which serves house ads from the local test ad server through the
 * library's own banner, infeed and native views and its interstitial activity. Each adapter is
 * built for one placement and wired through asFactory, so a single Heard collects callbacks across
 * a whole test. Web content needs its pages finished with finishPages before the load is heard.
 * Full-screen formats run through showThenClose, which MngAdsNativeAdapterTest also uses.
 */
package app.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.views.MAdvertiseNativeContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import ads.AdServerSupport;
import ads.tracking.AdType;

import static ads.AdTestSupport.finishPages;
import static ads.AdTestSupport.waitFor;
import static app.ads.adapter.NetworkAdaptersTest.Heard;
import static app.ads.adapter.NetworkAdaptersTest.asFactory;
import static app.ads.adapter.NetworkAdaptersTest.params;

/**
 * The house-ad adapter against the stand-in ad server: banner, infeed and native through the
 * library's request and views, the interstitial and the rewarded video in the interstitial
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MngBridgeAdapterTest {
    private Activity activity;

    /** The activity that the display started, shown, then closed by the user after the action. */
    static void showThenClose(Activity host, Class<? extends Activity> type, java.util.function.Consumer<Activity> action) {
        // Reads the intent that the display call started on the host, and fails unless it targets
        // the expected activity class.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building the activity from that intent and calling setup runs its create, start and
        // resume with the extras the display passed.
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(type, started).setup();
        action.accept(shown.get());
        // The activity finishes itself before its pause, stop and destroy run, as it would when
        // the user closes it.
        shown.get().finish();
        shown.pause().stop().destroy();
        // Idling the main looper delivers any callbacks posted during the close before the caller
        // reads Heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The server must be running before any adapter asks it for an ad.
        AdServerSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerInfeedAndNativeHouseAds() throws Exception {
        Heard heard = new Heard();
        MngBridgeAdapter banner = asFactory(new MngBridgeAdapter(params("s", "/app1/banner/image"), activity, null, 8000), AdType.MNGAdsTypeBanner, heard);
        assertTrue(banner.createBanner(new MNGFrame(320, 50), new MNGPreference()));
        // finishPages is retried until it reports true, and only then is the load callback
        // awaited.
        waitFor(() -> finishPages(banner.bannerAd));
        waitFor(() -> !heard.events.isEmpty());
        assertEquals(banner.bannerAd, heard.view);
        // The banner view holds exactly one child, the ad content.
        assertEquals(1, banner.bannerAd.getChildCount());

        MngBridgeAdapter infeed = asFactory(new MngBridgeAdapter(params("s", "/app1/infeed/image"), activity, null, 8000), AdType.MNGAdsTypeInfeed, heard);
        infeed.createInfeed(new MAdvertiseInfeedFrame(320), new MNGPreference());
        // The first wait also ends if the infeed event has already arrived, in case it comes
        // before finishPages reports true.
        waitFor(() -> finishPages(infeed.infeedAd) || heard.events.size() > 1);
        waitFor(() -> heard.events.size() > 1);
        assertEquals(infeed.infeedAd, heard.view);

        MngBridgeAdapter nativeAd = asFactory(new MngBridgeAdapter(params("s", "/app1/native/image"), activity, null, 8000), AdType.MNGAdsTypeNative, heard);
        nativeAd.createNative(new MNGPreference(), false);
        // More than two events marks the native load, since the banner and infeed events are still
        // in the list.
        waitFor(() -> heard.events.size() > 2);
        FrameLayout media = new FrameLayout(activity);
        View callToAction = new View(activity);
        heard.nativeObject.registerViewForInteraction(new MAdvertiseNativeContainer(activity), media, null, callToAction);
        callToAction.performClick();
        assertEquals(1, media.getChildCount());
        // Heard records the infeed height as 180 from a frame that was given only a width of 320.
        assertEquals(Arrays.asList("banner 50", "infeed 180", "native", "clicked"), heard.take());
    }

    @Test
    public void interstitialAndRewardedVideoShowInTheActivity() throws Exception {
        Heard heard = new Heard();
        MngBridgeAdapter interstitial = asFactory(new MngBridgeAdapter(params("s", "/app1/interstitial/image"), activity, null, 8000), AdType.MNGAdsTypeInterstitial, heard);
        interstitial.createInterstitial(new MNGPreference(), false);
        // Waits on readiness rather than on Heard, and then the display must succeed.
        waitFor(() -> interstitial.isInterstitialReady());
        assertTrue(interstitial.displayInterstitial());
        // No action is needed on the interstitial; closing it alone produces "interstitial
        // closed".
        showThenClose(activity, MNGInterstitialAdActivity.class, shown -> { });
        assertFalse(interstitial.isInterstitialReady());

        MngBridgeAdapter rewarded = asFactory(new MngBridgeAdapter(params("s", "/app1/rewarded/video"), activity, null, 8000), AdType.MNGAdsTypeVideo, heard);
        rewarded.createRewardedVideo(new MNGPreference());
        waitFor(() -> rewarded.isRewardedVideoReady());
        assertTrue(rewarded.showRewardedVideo());
        // Every media source the player opens gets 15000 ms, set before showThenClose builds the
        // activity.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // the video plays to its end, then the user closes it
        showThenClose(activity, MNGInterstitialAdActivity.class, shown -> ((MNGInterstitialAdActivity) shown).notfiyAdCompleted(null));
        assertEquals(Arrays.asList("interstitial", "interstitial closed", "rewarded", "rewarded shown", "reward -", "rewarded closed"), heard.take());
    }

    @Test
    public void houseAdNoFillFailsTheBanner() throws Exception {
        Heard heard = new Heard();
        asFactory(new MngBridgeAdapter(params("s", "/app1/banner/none"), activity, null, 8000), AdType.MNGAdsTypeBanner, heard)
                .createBanner(new MNGFrame(320, 50), new MNGPreference());
        waitFor(() -> !heard.events.isEmpty());
        // Only the prefix is checked, so the test holds whatever message the failure carries.
        assertTrue(heard.events.get(0), heard.events.get(0).startsWith("banner failed"));
    }
}
