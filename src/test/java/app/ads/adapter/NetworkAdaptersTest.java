/*
 * Checks FacebookAdapter, SmartAdapter, AdManagerAdapter and SyncDisplayAdapter built and driven
 * as the mediation factory drives them. Heard implements every listener the factory sets and
 * records each callback as a short string. asFactory wires an adapter to it, and idle drains the
 * main looper where the SDK classes answer. Each test loads a format, idles, then acts as a user
 * would by clicking or closing the full-screen dialog, and compares the ordered events. The
 * helpers are package-visible so that the house-ad adapter tests reuse them.
 */
package app.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInfeedListener;
import com.mngads.listener.MNGInterstitialListener;
import com.mngads.listener.MNGNativeListener;
import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.views.MAdvertiseNativeContainer;
import com.smartadserver.android.library.util.SASConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.tracking.AdType;
import tv.sync.syncdisplay.SyncClient;

/**
 * The network adapters, made and driven as the mediation factory does (request type and
 * listeners, then create, display or show), against their SDK stand-ins, which answer on the main
 * looper: each format loads, shows and reports its clicks to the factory's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A set-up activity serves as every adapter's context and as the owner of full-screen
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the factory's listeners heard, in order. */
    static class Heard implements MNGBannerListener, MNGInfeedListener, MNGInterstitialListener, MNGNativeListener,
            MAdvertiseRewardedVideoListener, MNGClickListener {
        /**
         * Callbacks in the order they arrive; view and nativeObject keep only the most recent
         * load.
         */
        final List<String> events = new ArrayList<>();
        View view;
        MNGNativeObject nativeObject;

        /**
         * The reported height is appended to the event, so a 320 by 100 Facebook frame shows up as
         * "banner 90".
         */
        @Override public void bannerDidLoad(View v, int heightDp) { view = v; events.add("banner " + heightDp); }
        @Override public void bannerDidFail(Exception e) { events.add("banner failed: " + e.getMessage()); }
        /**
         * Resizes are ignored and leave no event.
         */
        @Override public void bannerResize(MNGFrame frame) { }
        @Override public void infeedDidLoad(View v, int heightDp) { view = v; events.add("infeed " + heightDp); }
        @Override public void infeedDidFail(Exception e) { events.add("infeed failed: " + e.getMessage()); }
        @Override public void interstitialDidLoad() { events.add("interstitial"); }
        @Override public void interstitialDidFail(Exception e) { events.add("interstitial failed: " + e.getMessage()); }
        @Override public void interstitialDisappear() { events.add("interstitial closed"); }
        @Override public void nativeObjectDidLoad(MNGNativeObject o) { nativeObject = o; events.add("native"); }
        @Override public void nativeObjectDidFail(Exception e) { events.add("native failed: " + e.getMessage()); }
        @Override public void onRewardedVideoLoaded() { events.add("rewarded"); }
        @Override public void onRewardedVideoError(Exception e) { events.add("rewarded failed: " + e.getMessage()); }
        @Override public void onRewardedVideoAppeared() { events.add("rewarded shown"); }
        /**
         * A null reward is written as "-", otherwise as amount then currency, as in "reward 1.0
         * coin".
         */
        @Override public void onRewardedVideoCompleted(MAdvertiseVideoReward r) { events.add("reward " + (r == null ? "-" : r.getAmount() + " " + r.getCurrency())); }
        @Override public void onRewardedVideoClosed() { events.add("rewarded closed"); }
        @Override public void onRewardedVideoClicked() { events.add("rewarded clicked"); }
        @Override public void onAdClicked() { events.add("clicked"); }

        /** The events heard since the last call. */
        List<String> take() {
            // Copied before clearing so the returned list keeps its contents.
            List<String> taken = new ArrayList<>(events);
            events.clear();
            return taken;
        }
    }

    /** As the factory: the request type, then the listeners. */
    static <A extends MNGAdsAdapter> A asFactory(A adapter, AdType type, Heard heard) {
        // The request type is set before the listeners, matching the factory's order.
        adapter.setRequestType(type);
        adapter.setBannerListener(heard);
        adapter.setInfeedListener(heard);
        adapter.setInterstitialListener(heard);
        adapter.setNativeListener(heard);
        adapter.setRewardedVideoListener(heard);
        adapter.setClickListener(heard);
        return adapter;
    }

    /**
     * Pairs alternate arguments into keys and values; params("siteId", "11", "pageId", "22") gives
     * two entries. A repeated key keeps its last value, and an odd argument count throws on the
     * last key.
     */
    static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void idle() {
        // Runs every task due on the main looper, which is where the SDK callbacks arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user closes the full-screen ad on screen with its Close button. */
    static void closeFullScreen() {
        // The newest dialog is taken as the full-screen ad, and its Close button as the second
        // child of the content root's first view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        idle();
    }

    private View registerNative(MNGNativeObject nativeObject, MAdvertiseNativeContainer container, FrameLayout media) {
        View callToAction = new View(activity);
        // An ImageView fills the third view slot, so the native object gets an icon view as well.
        nativeObject.registerViewForInteraction(container, media, new ImageView(activity), callToAction);
        return callToAction;
    }

    @Test
    public void facebookBannerInterstitialRewardedAndNative() throws Exception {
        HashMap<String, String> ids = params("placementId", "fb-1");
        Heard heard = new Heard();
        FacebookAdapter banner = asFactory(new FacebookAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeBanner, heard);
        // A 320 by 100 frame is requested, and the load is heard as a height of 90.
        assertTrue(banner.createBanner(new MNGFrame(320, 100), new MNGPreference()));
        idle();
        heard.view.performClick();
        assertEquals(Arrays.asList("banner 90", "clicked"), heard.take());

        FacebookAdapter interstitial = asFactory(new FacebookAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeInterstitial, heard);
        interstitial.createInterstitial(new MNGPreference(), false);
        idle();
        assertTrue(interstitial.displayInterstitial());
        closeFullScreen();
        // Closing the dialog produces "interstitial closed", and afterwards the interstitial is no
        // longer ready.
        assertFalse(interstitial.isInterstitialReady());

        FacebookAdapter rewarded = asFactory(new FacebookAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeVideo, heard);
        rewarded.createRewardedVideo(new MNGPreference());
        idle();
        assertTrue(rewarded.showRewardedVideo());
        closeFullScreen();
        assertEquals(Arrays.asList("interstitial", "interstitial closed", "rewarded", "rewarded shown", "reward -", "rewarded closed"), heard.take());

        FacebookAdapter nativeAd = asFactory(new FacebookAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeNative, heard);
        nativeAd.createNative(new MNGPreference(), false);
        idle();
        MAdvertiseNativeContainer container = new MAdvertiseNativeContainer(activity);
        FrameLayout media = new FrameLayout(activity);
        registerNative(heard.nativeObject, container, media).performClick();
        // The media frame receives a MediaView, and the container's first child becomes an
        // AdOptionsView.
        assertTrue(media.getChildAt(0) instanceof MediaView);
        assertTrue(container.getChildAt(0) instanceof AdOptionsView);
        assertEquals(Arrays.asList("native", "clicked"), heard.take());
        nativeAd.releaseMemory();
        // releaseMemory drops the adapter's native ad reference.
        assertEquals(null, nativeAd.nativeAd);
    }

    @Test
    public void smartBannerInfeedInterstitialRewardedAndNative() throws Exception {
        HashMap<String, String> ids = params("siteId", "11", "pageId", "22", "formatId", "33");
        Heard heard = new Heard();
        SmartAdapter banner = asFactory(new SmartAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeBanner, heard);
        MNGPreference preference = new MNGPreference();
        // Of the semicolon-separated pairs, the semantic value becomes the placement's content
        // URL, as the next assertion checks.
        preference.setKeyword("a=1;semantic=https://news.example/page;b=2");
        assertTrue(banner.createBanner(new MNGFrame(320, 50), preference));
        idle();
        assertEquals("https://news.example/page", banner.bannerView.placement.contentUrl.toString());
        heard.view.performClick();

        SmartAdapter infeed = asFactory(new SmartAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeInfeed, heard);
        infeed.createInfeed(new MAdvertiseInfeedFrame(320), new MNGPreference());
        idle();
        // The Smart infeed is heard with a height of 50, where the house and Ad Manager infeeds
        // report 180.
        assertEquals(Arrays.asList("banner 50", "clicked", "infeed 50"), heard.take());

        // the load is heard when the ad has loaded, before the timeout, so that it can be shown
        SmartAdapter interstitial = asFactory(new SmartAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeInterstitial, heard);
        interstitial.createInterstitial(new MNGPreference(), false);
        idle();
        // Taking the events right after the load shows the load heard alone, before any display.
        assertEquals(Arrays.asList("interstitial"), heard.take());
        assertTrue(interstitial.displayInterstitial());
        closeFullScreen();
        interstitial.releaseMemory();
        // After releaseMemory, displaying returns false.
        assertFalse(interstitial.displayInterstitial());

        SmartAdapter rewarded = asFactory(new SmartAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeVideo, heard);
        rewarded.createRewardedVideo(new MNGPreference());
        idle();
        assertTrue(rewarded.showRewardedVideo());
        closeFullScreen();
        // "interstitial closed" comes from the earlier interstitial's close, which was not taken
        // before now.
        assertEquals(Arrays.asList("interstitial closed", "rewarded", "rewarded shown", "reward 1.0 coin", "rewarded closed"), heard.take());

        SmartAdapter nativeAd = asFactory(new SmartAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeNative, heard);
        nativeAd.createNative(new MNGPreference(), false);
        idle();
        registerNative(heard.nativeObject, new MAdvertiseNativeContainer(activity), new FrameLayout(activity)).performClick();
        assertEquals(Arrays.asList("native", "clicked"), heard.take());
    }

    @Test
    public void adManagerBannerInfeedInterstitialRewardedAndNative() throws Exception {
        HashMap<String, String> ids = params("unitId", "/123/unit");
        Heard heard = new Heard();
        AdManagerAdapter banner = asFactory(new AdManagerAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeBanner, heard);
        MNGPreference preference = new MNGPreference();
        // Only the "a=b" pair is checked, as custom targeting a mapped to b.
        preference.setKeyword("a=b;c");
        // A 320 by 60 frame is heard as "banner 50".
        banner.createBanner(new MNGFrame(320, 60), preference);
        idle();
        heard.view.performClick();
        assertEquals("b", banner.bannerView.request.customTargeting.get("a"));

        AdManagerAdapter infeed = asFactory(new AdManagerAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeInfeed, heard);
        infeed.createInfeed(new MAdvertiseInfeedFrame(320), new MNGPreference());
        idle();
        AdManagerAdapter interstitial = asFactory(new AdManagerAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeInterstitial, heard);
        interstitial.createInterstitial(new MNGPreference(), false);
        idle();
        assertTrue(interstitial.displayInterstitial());
        closeFullScreen();
        AdManagerAdapter rewarded = asFactory(new AdManagerAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeVideo, heard);
        rewarded.createRewardedVideo(new MNGPreference());
        idle();
        // The rewarded ad is only loaded, never shown, so the events end at "rewarded".
        assertEquals(Arrays.asList("banner 50", "clicked", "infeed 180", "interstitial", "interstitial closed", "rewarded"), heard.take());

        AdManagerAdapter nativeAd = asFactory(new AdManagerAdapter(ids, activity, null, 5000), AdType.MNGAdsTypeNative, heard);
        nativeAd.createNative(new MNGPreference(), false);
        idle();
        MAdvertiseNativeContainer container = new MAdvertiseNativeContainer(activity);
        registerNative(heard.nativeObject, container, new FrameLayout(activity)).performClick();
        // The container's first child is the adapter's own nativeAdView.
        assertEquals(nativeAd.nativeAdView, container.getChildAt(0));
        assertEquals(Arrays.asList("native", "clicked"), heard.take());
    }

    @Test
    public void syncDisplayStartsInItsView() {
        // loadSync returns true on start; what SyncClient received is then read from its static
        // fields.
        SyncDisplayAdapter adapter = new SyncDisplayAdapter(params("appId", "app-1", "apiUrl", "https://sync.example/", "acr", "1"), activity, null, 5000);
        assertTrue(adapter.loadSync(new MNGPreference()));
        adapter.processSyncAudioBuffer(new byte[16]);
        assertEquals("app-1", SyncClient.appId);
        assertTrue(SyncClient.options.acr);
        assertEquals(1, SyncClient.view.getChildCount());
        assertEquals(16, SyncClient.audioBytes);
        // The client is stopped because its fields are static and outlive the test.
        SyncClient.stop();
    }

    @Test
    public void failedLoadsReachTheListener() throws Exception {
        Heard heard = new Heard();
        // Setting nextLoadError on an SDK class before the matching create makes that load fail
        // with the given message; all three failures arrive on one idle in creation order.
        AudienceNetworkAds.nextLoadError = "no fill";
        asFactory(new FacebookAdapter(params("placementId", "fb-1"), activity, null, 5000), AdType.MNGAdsTypeBanner, heard)
                .createBanner(new MNGFrame(320, 50), new MNGPreference());
        SASConfiguration.nextLoadError = "no smart fill";
        asFactory(new SmartAdapter(params("siteId", "11", "pageId", "22", "formatId", "33"), activity, null, 5000), AdType.MNGAdsTypeInterstitial, heard)
                .createInterstitial(new MNGPreference(), false);
        AdManagerAdRequest.nextLoadError = "no fill here";
        asFactory(new AdManagerAdapter(params("unitId", "/1/u"), activity, null, 5000), AdType.MNGAdsTypeNative, heard)
                .createNative(new MNGPreference(), false);
        idle();
        // The Ad Manager failure reaches the listener with a LoadAdError prefix and code before
        // its message, while the other two pass their messages unchanged.
        assertEquals(Arrays.asList("banner failed: no fill", "interstitial failed: no smart fill", "native failed: LoadAdError 3: no fill here"), heard.take());
    }
}
