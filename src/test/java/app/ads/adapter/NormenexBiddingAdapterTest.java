/*
 * Runs NormenexBiddingAdapter from start to finish under Robolectric. Each test builds a
 * header-bidding MNGServer whose child servers are the bidders and asks for a 320x50 banner. It
 * then waits for the fallback MngBridgeAdapter to load the house request and reads the tgt
 * parameter that the ad server recorded. The assertions check the order in which bids are added to
 * the publisher keyword, which bidders drop out on error or timeout, and which view reaches the
 * Heard listener. setUp must run first, because every test needs the running server and the
 * consent preference.
 */
package app.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.amazon.device.ads.DTBAdRequest;
import com.facebook.ads.AdView;
import com.mngads.listener.CriteoBannerListener;
import com.mngads.sdk.perf.bidding.NormenexBiddingResponse;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;
import com.smartadserver.android.library.ui.SASBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ads.AdServerSupport;
import ads.AdTestSupport;
import ads.tracking.AdType;
import normenex.bidding.SmartTimeoutTask;

import static ads.AdTestSupport.finishPages;
import static ads.AdTestSupport.waitFor;
import static app.ads.adapter.NetworkAdaptersTest.Heard;
import static app.ads.adapter.NetworkAdaptersTest.asFactory;
import static app.ads.adapter.NetworkAdaptersTest.params;

/**
 * Header bidding: Amazon, Smart and Audience Network bid, the bids become the keyword of the house
 * request through MngBridgeAdapter, and the bid that the stand-in ad server names the winner
 * renders the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class NormenexBiddingAdapterTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every request the adapters send below, and every lastAdRequest lookup in houseKeyword,
        // needs this server to be running.
        AdServerSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the consent platform lets Amazon bid
        activity.getSharedPreferences("com.madvertise.cmp.pref", Context.MODE_PRIVATE).edit()
                .putBoolean("Amazon Publisher Services", true).commit();
    }

    /** The dispatcher's header-bidding server: the house placement and one server per bidder. */
    private NormenexBiddingAdapter biddingAdapter(Heard heard, boolean smartAndAudienceNetwork) {
        // With all three bidders present, the keyword lists their entries in the same order as
        // this list: amznslots, then sas_cpm, then fb_bid.
        ArrayList<MNGServer> bidders = new ArrayList<>();
        // Each bidder has a timeoutms of 1000, so the 10 second idle in the first test runs well
        // past all of them; the SlotSize 320x50 comes back in the keyword as amznslots=320x50p1.
        bidders.add(new MNGServer(params("appKey", "amzn-key", "SlotUUID", "slot-1", "SlotSize", "320x50", "timeoutms", "1000"), "1", "AmazonAPS", 1, null));
        if (smartAndAudienceNetwork) {
            bidders.add(new MNGServer(params("siteId", "11", "pageId", "22", "formatId", "33", "networkId", "44", "timeoutms", "1000"), "2", "smartAdserverRtbHBinApp", 2, null));
            bidders.add(new MNGServer(params("placement_id", "fb-place", "property_id", "fb-prop", "timeoutms", "1000"), "3", "FBInAppBidding", 3, null));
        }
        return biddingAdapter(heard, bidders);
    }

    private NormenexBiddingAdapter biddingAdapter(Heard heard, ArrayList<MNGServer> bidders) {
        // The outer server names NormenexBiddingAdapter itself and carries the bidders as its
        // children; its s parameter is the placement whose request houseKeyword reads.
        MNGServer server = new MNGServer(params("s", "/app1/banner/image"), "9", "app.ads.adapter.NormenexBiddingAdapter", 1, bidders);
        return asFactory(new NormenexBiddingAdapter(server, activity, null, 8000), AdType.MNGAdsTypeBanner, heard);
    }

    /**
     * The house request of the fallback adapter, answered and its page loaded, then the winner; the
     * keyword that the ad server received.
     */
    private String houseKeyword(NormenexBiddingAdapter adapter, Heard heard) throws Exception {
        // The cast assumes that the fallback is an MngBridgeAdapter; any other type makes every
        // test here fail with a ClassCastException.
        MngBridgeAdapter fallback = (MngBridgeAdapter) adapter.fallbackAdapter;
        // Both waits are needed: the first makes sure the house banner exists and its pages are
        // finished, and the second that the listener has heard a result, so the request read next
        // is the final one.
        waitFor(() -> fallback.bannerAd != null && finishPages(fallback.bannerAd));
        waitFor(() -> !heard.events.isEmpty());
        // Bids are joined to the publisher keyword with semicolons; a null result means the house
        // request was never sent with a tgt.
        return AdTestSupport.lastAdRequest("/app1/banner/image").params.get("tgt");
    }

    @Test
    public void bidsBecomeTheKeywordAndTheWinnerRenders() throws Exception {
        Heard heard = new Heard();
        NormenexBiddingAdapter adapter = biddingAdapter(heard, true);
        MNGPreference preference = new MNGPreference();
        preference.setKeyword("section=news");
        assertTrue(adapter.createBanner(new MNGFrame(320, 50), preference));
        String keyword = houseKeyword(adapter, heard);
        // Trace: the publisher keyword section=news comes first, then the Amazon slot, then
        // Smart's sas_cpm=1.0 with its currency, then fb_bid; the token after bidder- varies, so
        // only a prefix is compared.
        assertTrue(keyword, keyword.startsWith("section=news;amznslots=320x50p1;sas_cpm=1.0;sas_currency=EUR;fb_bid=bidder-token-"));
        // The Audience Network bid also carries its placement and property ids; the value after
        // hb_key is not checked.
        assertTrue(keyword, keyword.contains(";fb_bid_tag=fb-place;fb_bid_server=fb-prop;hb_key="));
        // Smart's priced bid won: its banner is the one loaded
        assertTrue(heard.view instanceof SASBannerView);
        // nothing more is heard once the timeouts are past
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Exactly one event with the frame's height of 50 shows that no late bidder timeout added
        // a second load or failure.
        assertEquals(Arrays.asList("banner 50"), heard.take());
    }

    @Test
    public void bidderThatTimesOutOrFailsDropsOut() throws Exception {
        Heard heard = new Heard();
        NormenexBiddingAdapter adapter = biddingAdapter(heard, true);
        // The next DTBAdRequest load fails with this message, so the Amazon slot never reaches the
        // keyword.
        DTBAdRequest.nextLoadError = "no Amazon bid";
        assertTrue(adapter.createBanner(new MNGFrame(320, 50), new MNGPreference()));
        // Smart's timeout comes before its bid, which is then dropped
        new SmartTimeoutTask(adapter.smartBidder).run();
        String keyword = houseKeyword(adapter, heard);
        // The preference is empty here, so the keyword starts directly with the only bid left.
        assertTrue(keyword, keyword.startsWith("fb_bid=bidder-token-"));
        assertFalse(keyword, keyword.contains("sas_cpm") || keyword.contains("amznslots"));
        // Audience Network's bid won: its banner of the frame's height is the one loaded
        assertTrue(heard.view instanceof AdView);
        assertEquals(Arrays.asList("banner 50"), heard.take());
    }

    @Test
    public void smartBidsWithoutATimeoutSetting() throws Exception {
        Heard heard = new Heard();
        ArrayList<MNGServer> bidders = new ArrayList<>();
        // This server has no timeoutms entry, unlike the others; the test checks that Smart still
        // bids without one.
        bidders.add(new MNGServer(params("siteId", "11", "pageId", "22", "formatId", "33", "networkId", "44"), "2", "smartAdserverRtbHBinApp", 2, null));
        NormenexBiddingAdapter adapter = biddingAdapter(heard, bidders);
        assertTrue(adapter.createBanner(new MNGFrame(320, 50), new MNGPreference()));
        String keyword = houseKeyword(adapter, heard);
        // With Smart as the only bidder, its price and currency are followed directly by hb_key.
        assertTrue(keyword, keyword.startsWith("sas_cpm=1.0;sas_currency=EUR;hb_key="));
        assertTrue(heard.view instanceof SASBannerView);
    }

    @Test
    public void criteoInterstitialIsNotReadyBeforeItsAdLoads() {
        NormenexBiddingAdapter adapter = biddingAdapter(new Heard(), false);
        // the optional Criteo module's bidder, its interstitial not loaded yet
        adapter.criteoBidder = new Object() {
            public void interstitialBuildCriteo(Object bid, CriteoBannerListener listener) { }
            public boolean isAdLoaded() { return false; }
        };
        MNGRequestAdResponse response = new MNGRequestAdResponse(null);
        response.d0 = new NormenexBiddingResponse();
        // Naming criteo as the bidder of the response is what brings this test's criteoBidder into
        // interstitialAdResponse.
        response.d0.a = "criteo";
        adapter.interstitialAdResponse(response);
        // While the bidder has no ad loaded, the adapter must neither report itself ready nor
        // display anything.
        assertFalse(adapter.isInterstitialReady());
        assertFalse(adapter.displayInterstitial());
    }

    @Test
    public void houseAdWinsOverABidThatNoNetworkHereRenders() throws Exception {
        Heard heard = new Heard();
        NormenexBiddingAdapter adapter = biddingAdapter(heard, false);
        assertTrue(adapter.createBanner(new MNGFrame(320, 50), new MNGPreference()));
        String keyword = houseKeyword(adapter, heard);
        // Only the Amazon slot is bid here; no network in this adapter renders it, so the house
        // banner of the fallback is the view the listener got.
        assertTrue(keyword, keyword.startsWith("amznslots=320x50p1;hb_key="));
        assertEquals(((MngBridgeAdapter) adapter.fallbackAdapter).bannerAd, heard.view);
        assertEquals(Arrays.asList("banner 50"), heard.take());
    }
}
