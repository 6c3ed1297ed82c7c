/*
 * Drives MngAdsNativeAdapter, which renders house ads from the local test ad server as native
 * cards, through the native, banner and interstitial formats. The adapter helper builds one for a
 * placement and wires it as the factory would, so a single Heard records every callback in order.
 * Each test starts a load, waits until Heard hears something, acts on the returned view or native
 * object, and compares the events taken from Heard. The interstitial case uses showThenClose from
 * MngBridgeAdapterTest to run the started MNGNativeAdActivity through its lifecycle.
 */
package app.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mngads.sdk.nativead.MNGNativeAdActivity;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.views.MAdvertiseNativeContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ads.AdServerSupport;
import ads.AdTestSupport;
import ads.tracking.AdType;
import app.ad.nativeview.NativeAdView;
import app.banner.BannerView;

import static ads.AdTestSupport.waitFor;
import static app.ads.adapter.MngBridgeAdapterTest.showThenClose;
import static app.ads.adapter.NetworkAdaptersTest.Heard;
import static app.ads.adapter.NetworkAdaptersTest.asFactory;
import static app.ads.adapter.NetworkAdaptersTest.params;

/**
 * The native house-ad adapter against the stand-in ad server: the native object, the card of
 * NativeAdView as a rectangle or in app.banner's BannerView, and the interstitial in the native
 * ad activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MngAdsNativeAdapterTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any adapter asks it for an ad.
        AdServerSupport.server();
        // A set-up activity serves as the adapters' context and as the host whose started
        // activities the interstitial test inspects.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MngAdsNativeAdapter adapter(String placement, AdType type, Heard heard) {
        // The placement goes in under the key "s"; the constructor's third argument is null and
        // its fourth is 8000.
        return asFactory(new MngAdsNativeAdapter(params("s", placement), activity, null, 8000), type, heard);
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order, each followed
     * by a space. Views that are neither a TextView nor a ViewGroup add nothing. For example, a
     * group holding TextViews "Open" and "House ad" gives "Open House ad ".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test runs on every pass, so a non-group ends the loop at once without a
        // failing cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void nativeObjectBindsTheHostViews() throws Exception {
        Heard heard = new Heard();
        // createNative returns true once the request starts; the loaded native object reaches
        // Heard later.
        assertTrue(adapter("/app1/native/image", AdType.MNGAdsTypeNative, heard).createNative(new MNGPreference(), false));
        waitFor(() -> !heard.events.isEmpty());
        FrameLayout media = new FrameLayout(activity);
        View callToAction = new View(activity);
        // With null for the third view, registering still places the ad's media in the media frame
        // and makes the call-to-action report clicks.
        heard.nativeObject.registerViewForInteraction(new MAdvertiseNativeContainer(activity), media, null, callToAction);
        callToAction.performClick();
        assertEquals(1, media.getChildCount());
        assertEquals(Arrays.asList("native", "clicked"), heard.take());
    }

    @Test
    public void eachAdapterRequestsItsOwnPlacement() throws Exception {
        Heard first = new Heard();
        Heard second = new Heard();
        // Two adapters with different placements load one after the other, and each must leave a
        // server request under its own path.
        MngAdsNativeAdapter ledgerShop = adapter("/ledgershop/card/image", AdType.MNGAdsTypeNative, first);
        MngAdsNativeAdapter kiranaStore = adapter("/kiranastore/card/image", AdType.MNGAdsTypeNative, second);
        assertTrue(ledgerShop.createNative(new MNGPreference(), false));
        waitFor(() -> !first.events.isEmpty());
        assertNotNull(AdTestSupport.lastAdRequest("/ledgershop/card/image"));
        assertTrue(kiranaStore.createNative(new MNGPreference(), false));
        waitFor(() -> !second.events.isEmpty());
        assertNotNull(AdTestSupport.lastAdRequest("/kiranastore/card/image"));
    }

    @Test
    public void rectangleAndBannerShowTheNativeCard() throws Exception {
        Heard heard = new Heard();
        // A 300 by 250 frame yields a NativeAdView directly, heard as "banner 250".
        adapter("/app1/banner/image", AdType.MNGAdsTypeBanner, heard).createBanner(new MNGFrame(300, 250), new MNGPreference());
        waitFor(() -> !heard.events.isEmpty());
        NativeAdView card = (NativeAdView) heard.view;
        // The card's texts, in view order, must begin with the expected words; on failure the
        // message shows the full text.
        assertTrue(text(card), text(card).startsWith("Open House ad "));
        card.ctaButton.performClick();
        assertEquals(Arrays.asList("banner 250", "clicked"), heard.take());

        // A 320 by 50 frame instead wraps the card in app.banner's BannerView, heard as "banner
        // 50".
        adapter("/app1/banner/image", AdType.MNGAdsTypeBanner, heard).createBanner(new MNGFrame(320, 50), new MNGPreference());
        waitFor(() -> !heard.events.isEmpty());
        BannerView banner = (BannerView) heard.view;
        assertTrue(banner.getChildAt(0) instanceof NativeAdView);
        ((NativeAdView) banner.getChildAt(0)).ctaButton.performClick();
        assertEquals(Arrays.asList("banner 50", "clicked"), heard.take());
    }

    @Test
    public void bannerShownStaysLiveThroughFailedReloads() throws Exception {
        Heard heard = new Heard();
        adapter("/app1/banner/image", AdType.MNGAdsTypeBanner, heard).createBanner(new MNGFrame(320, 50), new MNGPreference());
        waitFor(() -> !heard.events.isEmpty());
        BannerView banner = (BannerView) heard.view;
        // Discards the first load's event so only the reloads are counted.
        heard.take();
        // two reloads in a row get no ad, and the card already shown stays
        banner.loadAd("/app1/banner/none");
        waitFor(() -> !heard.events.isEmpty());
        banner.loadAd("/app1/banner/none");
        // Waits for exactly two events, because after the first wait the first failure is already
        // in the list.
        waitFor(() -> heard.events.size() == 2);
        ((NativeAdView) banner.getChildAt(0)).ctaButton.performClick();
        assertEquals(Arrays.asList("banner failed: No fill", "banner failed: No fill", "clicked"), heard.take());
        // the click opens the ad's page
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsInTheNativeAdActivity() throws Exception {
        Heard heard = new Heard();
        MngAdsNativeAdapter interstitial = adapter("/app1/interstitial/image", AdType.MNGAdsTypeInterstitial, heard);
        // The interstitial loads, and displaying it starts MNGNativeAdActivity from the host
        // activity.
        interstitial.createInterstitial(new MNGPreference(), false);
        waitFor(() -> !heard.events.isEmpty());
        assertTrue(interstitial.displayInterstitial());
        // the user taps the screenshot, then closes the ad
        showThenClose(activity, MNGNativeAdActivity.class,
                shown -> ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick());
        assertEquals(Arrays.asList("interstitial", "clicked", "interstitial closed"), heard.take());
        // Once closed, the interstitial is no longer ready, so it cannot be displayed a second
        // time.
        assertFalse(interstitial.isInterstitialReady());
        // once closed, its controller no longer listens
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(interstitial.interstitial.eventAction)));
    }
}
