/*
 * Runs up to four header-bidding bidders (Amazon, Criteo, Smart, Facebook) in parallel for one ad
 * request. It then sends a keyword-enriched preference through a fallback adapter, and builds the
 * creative from whichever bidder that response names. The constructor finds each bidder's server
 * entry and creates the bidder only when its SDK class check passes, counting them in bidderCount.
 * A create method stores the format and preference and starts every present bidder; each success
 * or failure callback marks that bidder answered and calls preparePreference, which calls
 * switchOnPreference once all have answered. The fallback's listener then delivers an AdResponse
 * callback, which sets hasResponse and loads the chosen creative; the ready and show methods use
 * that flag to pick between this adapter's own objects and the fallback adapter.
 */
package app.ads.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.mngads.MNGAdsAdapter;
import com.mngads.listener.NormenexAmazonListener;
import com.mngads.listener.NormenexCriteoListener;
import com.mngads.listener.NormenexFBANBListener;
import com.mngads.listener.NormenexPerfListener;
import com.mngads.listener.NormenexSASListener;
import com.mngads.listener.CriteoBannerListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;
import com.mngads.util.MNGStackHB;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.headerbidding.SASBiddingFormatType;
import com.smartadserver.android.library.headerbidding.SASBiddingManager;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.smartadserver.android.library.util.SASConfiguration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;

import normenex.bidding.AmazonBidder;
import normenex.bidding.FacebookBidder;
import normenex.bidding.SmartBidder;
import normenex.bidding.SmartBiddingListener;
import ads.tracking.AdType;
import app.util.AppUtils;

/**
 * This class is used to manage header bidding ads
 */
public class NormenexBiddingAdapter extends MNGAdsAdapter implements NormenexCriteoListener, NormenexSASListener, NormenexAmazonListener , NormenexPerfListener, NormenexFBANBListener {
    /**
     * Infeed container from createInfeed, passed on to the fallback adapter's infeed request in
     * switchOnPreference.
     */
    public MAdvertiseInfeedFrame infeedFrame;
    /**
     * Static, so every instance shares one array; each constructor replaces it with a new empty
     * one, and logStack appends to it only in debug mode.
     */
    public static JSONArray perfLogs;
    /**
     * adType is set by the create methods (1 banner, 2 interstitial, 3 infeed, 4 rewarded, 5
     * native). Each server index stays -1 unless the constructor finds a matching adapter name.
     * bidderCount counts only the bidders actually created.
     */
    public int bidderCount, adType, amazonServerIndex, criteoServerIndex, smartServerIndex, facebookServerIndex;
    /**
     * Each responded flag is set by both the load and the fail callback of its bidder, so it means
     * "answered", not "won". hasResponse becomes true when the fallback adapter returns a
     * response. From then on, the ready and show methods use this adapter's own ad objects instead
     * of delegating.
     */
    public boolean amazonResponded, criteoResponded, smartResponded, facebookResponded, interstitialFlag, hasResponse, debugMode, criteoFullScreen, nativeBannerMode;
    public FacebookBidder facebookBidder;
    /**
     * Read from the "s" server parameter; also embedded in the log id shared by all bidders.
     */
    public final String bidderKey;
    /**
     * Bid values collected from the bidder callbacks and passed in one call to
     * MNGUtils.getKeywords in preparePreference.
     */
    public String smartCurrency, smartCpm, criteoPrice, criteoKey, criteoPlacementId, audienceBidId, audienceBidTag, audienceBidExtra;
    public SmartBidder smartBidder;
    public AmazonBidder amazonBidder;
    public DTBAdResponse amazonResponse;
    /**
     * Held as a plain Object and driven only through reflection, because its class comes from an
     * optional module.
     */
    public Object criteoBidder;
    public InterstitialAd fbInterstitial;
    public RewardedVideoAd fbRewardedVideo;
    public SASInterstitialManager smartInterstitial;
    public SASRewardedVideoManager smartRewardedManager;
    /**
     * Criteo bid objects keyed by networkId + "_" + impressionId, as built in loadCriteo.
     */
    public HashMap<String, Object> criteoBids;
    /**
     * Smart bidding responses keyed by the key given to loadSmart; the response handlers look them
     * up with a trimmed key.
     */
    public HashMap<String, Object> smartResponses;
    public MNGPreference currentPreference;
    /**
     * Bridge adapter built with the same parameters and a reference to this adapter. It issues the
     * second request once bidding is done, and serves the ad itself when hasResponse is still
     * false.
     */
    public MNGAdsAdapter fallbackAdapter;
    public final Context context;
    public MNGFrame bannerFrame;

    /**
     * Created only in debug mode by switchOnPreference and closed by endBidPhase or
     * endPerfTaskSecond.
     */
    public MNGStackHB perfStack ;
    /**
     * Start time of the fallback request, used to log elapsed seconds in each response handler.
     */
    public long taskStartTime;

    /**
     * Before any fallback response, readiness is delegated to the fallback adapter. After one,
     * Criteo is checked first when the winner was Criteo, then the Facebook interstitial, then
     * Smart.
     */
    @Override
    public boolean isInterstitialReady() {
        if (hasResponse) {
            if (criteoFullScreen) {
                try {
                    // Reflective call on the optional Criteo bidder; any exception (missing
                    // method, failed invocation, null result unboxed) ends in the false below.
                    return (Boolean) criteoBidder.getClass().getMethod("isAdLoaded").invoke(criteoBidder);
                } catch (Exception exception) {
                }
                return false;
            } else if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                return true;
            } else return smartInterstitial != null && smartInterstitial.isShowable();
        } else {
            return fallbackAdapter.isInterstitialReady();
        }
    }

    /**
     * Same split as isInterstitialReady: fallback adapter before a response, then the Facebook
     * rewarded video, then the Smart rewarded manager.
     */
    @Override
    public boolean isRewardedVideoReady() {
        if (hasResponse) {
            if (fbRewardedVideo != null && fbRewardedVideo.isAdLoaded()) {
                return true;
            } else return smartRewardedManager != null && smartRewardedManager.hasRewardedVideo();
        } else {
            return fallbackAdapter.isRewardedVideoReady();
        }
    }

    /**
     * Shows only when isInterstitialReady agrees. After a response, Criteo is used when it won;
     * otherwise a set Smart manager is shown before a set Facebook interstitial.
     */
    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            if (hasResponse) {
                if (criteoFullScreen) {
                    try {
                        // Reports true whether or not the reflective show call succeeded, since
                        // the exception is swallowed.
                        criteoBidder.getClass().getMethod("show").invoke(criteoBidder);
                    } catch (Exception exception) {
                    }
                    return true;
                } else if (smartInterstitial != null) {
                    smartInterstitial.show();
                    return true;
                } else if (fbInterstitial != null) {
                    fbInterstitial.show();
                    return true;
                } else {
                    return false;
                }
            } else {
                return fallbackAdapter != null && fallbackAdapter.displayInterstitial();
            }
        } else {
            return false;
        }
    }

    /**
     * Mirrors displayInterstitial for rewarded video: after a response, a set Smart manager is
     * shown before a set Facebook rewarded ad.
     */
    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady()) {
            if (hasResponse) {
                if (smartRewardedManager != null) {
                    smartRewardedManager.showRewardedVideo();
                    return true;
                } else if (fbRewardedVideo != null) {
                    fbRewardedVideo.show();
                    return true;
                } else {
                    return false;
                }
            } else {
                return fallbackAdapter != null && fallbackAdapter.showRewardedVideo();
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the fallback adapter and each available bidder from the server list in param. All
     * flags and indexes start at their "absent" values, so later code can test a bidder field for
     * null.
     */
    public NormenexBiddingAdapter(MNGServer param, Context ctx, Handler handler, int adapterID) {
        super(param.getParameter(), ctx, handler, adapterID);
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Init Normenex Bidding Adapter");
        this.context = ctx;
        amazonServerIndex = -1;
        criteoServerIndex = -1;
        smartServerIndex = -1;
        facebookServerIndex = -1;
        amazonResponded = false;
        criteoResponded = false;
        smartResponded = false;
        facebookResponded = false;
        bidderCount = 0;
        criteoBids = new HashMap<>();
        smartResponses = new HashMap<>();
        hasResponse = false;
        debugMode = false;
        criteoFullScreen = false;
        fallbackAdapter = new MngBridgeAdapter(param.getParameter(), ctx, handler, adapterID,this);
        bidderKey = param.getParameter().get("s");
        // Replaces the false set above with the stored debug flag, so bidders created below
        // receive the persisted setting.
        debugMode = ctx.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE).getBoolean("mng_debug_mode", false);
        perfLogs = new JSONArray() ;
        // Matches adapter names exactly; if a name appears more than once, the last index wins.
        for (int i = 0; i < param.getMngServers().size(); i++) {
            if (param.getMngServers().get(i).getAdapterName().equals("AmazonAPS")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon SDK OK");
                amazonServerIndex = i;
            }
            if (param.getMngServers().get(i).getAdapterName().equals("criteo")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo SDK OK");
                criteoServerIndex = i;
            }
            if (param.getMngServers().get(i).getAdapterName().equals("smartAdserverRtbHBinApp")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart SDK OK");
                smartServerIndex = i;
            }
            if (param.getMngServers().get(i).getAdapterName().equals("FBInAppBidding")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook SDK OK");
                facebookServerIndex = i;
            }


        }
        // One id shared by all bidders of this adapter, made of the current millis, bidderKey,
        // advertising id and a random integer from 0 to 99999, joined by "//".
        final String logId = System.currentTimeMillis() + "//" + bidderKey + "//" + MNGUtils.getAdvertisingId(this.context) + "//" + (int) (Math.random() * 100000d);
        // A bidder is created and counted only when its server entry exists and the SDK class
        // check passes. A bidder that is not created never answers, so it must not be counted.
        if (amazonServerIndex > -1 && MNGUtils.isClass("com.amazon.device.ads.DTBAdRequest")) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon HB ON");
            bidderCount++;
            amazonBidder = new AmazonBidder(param.getMngServers().get(amazonServerIndex), this.context,this, logId,  debugMode);
        }
        if (criteoServerIndex > -1 && MNGUtils.isClass("com.criteo.publisher.Criteo") && MNGUtils.isClass("com.madvertise.mediation.criteo.NormenexCriteoInit")) {
            // The Criteo bidder lives in an optional mediation module, so it is created by reflection
            try {

                // Reset here; it becomes true only when an interstitial response names Criteo.
                criteoFullScreen = false;
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo HB ON");
                // Looks up a constructor taking (MNGServer, Context, NormenexCriteoListener,
                // String, boolean) and passes this adapter as the listener.
                criteoBidder = Class.forName("com.madvertise.mediation.criteo.NormenexBiddingHBCriteo").getConstructor(MNGServer.class, Context.class, NormenexCriteoListener.class, String.class, boolean.class).newInstance(
                        param.getMngServers().get(criteoServerIndex), this.context, this, logId, debugMode);
                // Counted only after construction succeeds; if reflection throws, criteoBidder
                // stays null and bidderCount is unchanged.
                bidderCount++;

            } catch (Exception ignored) {
            }
        }
        if (smartServerIndex > -1 && MNGUtils.isClass("com.smartadserver.android.library.ui.SASBannerView")) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart HB ON");
            bidderCount++;
            smartBidder = new SmartBidder(param.getMngServers().get(smartServerIndex), this.context,this, logId,  debugMode);
        }
        if (facebookServerIndex > -1 && MNGUtils.isClass("com.facebook.ads.AudienceNetworkAds")) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook HB ON");
            bidderCount++;
            facebookBidder = new FacebookBidder(param.getMngServers().get(facebookServerIndex), this.context,this, logId,  debugMode);

        }
    }

    /**
     * Picks the first non-zero height: portrait, then landscape, then the adapter's preferred
     * height. For example, portrait 0 and landscape 50 give 50; both 0 give mPreferredHeightDP.
     */
    public static int getAdHeight(NormenexBiddingAdapter adapter, SASAdElement element) {
        return element.getPortraitHeight() != 0 ? element.getPortraitHeight()
                : element.getLandscapeHeight() != 0 ? element.getLandscapeHeight() : adapter.mPreferredHeightDP;
    }

    /**
     * Appends the stack's JSON only when the stack is non-null, perfLogs exists and debug mode is
     * on; otherwise the call does nothing.
     */
    public final void logStack(MNGStackHB mngStack){
        if(mngStack != null){
            if(perfLogs != null && debugMode){
                perfLogs.put(mngStack.getJson());
            }
        }

    }


    /**
     * Assumes switchOnPreference has already created perfStack in debug mode. The fallback request
     * has answered, so its timeout is disarmed.
     */
    public final void endBidPhase(){
        // The fallback's timer must stop here; otherwise it could still fire after a response has
        // been delivered.
        fallbackAdapter.cancelTimer();
        if (debugMode){
            // Closes the perf stack with marker "1" and logs it; perfStack is non-null here only
            // because switchOnPreference created it under the same debugMode check.
            perfStack.onEnd("1");
            logStack(perfStack);
        }
    }

    /**
     * Static variant that closes the same perf stack with marker "2" for the given adapter, again
     * only in debug mode.
     */
    public static void endPerfTaskSecond(NormenexBiddingAdapter adapter){
        if (adapter.debugMode){
            adapter.perfStack.onEnd("2");
            adapter.logStack(adapter.perfStack);
        }
    }



    @Override
    public boolean createInterstitial(final MNGPreference preference, boolean fullScreen) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Create Interstitial");
        this.currentPreference = preference;
        interstitialFlag = fullScreen;
        adType = 2;
        scheduleTimer(mTimeOut);
        if (criteoBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo - Create Interstitial");
            try {
                // Criteo errors are swallowed, so a failed reflective call produces no callback
                // from this path.
                criteoBidder.getClass().getMethod("createInterstitial").invoke(criteoBidder);
            } catch (Exception exception) {
            }
        }
        if (smartBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart - Create Interstitial");
            smartBidder.startTimeout();
            boolean loading = false;
            // If the bidder's setup left the shared Smart configuration unset, or load throws,
            // fail is called. Smart then still counts as answered.
            if (SASConfiguration.getSharedInstance().isConfigured()) {
                // Placement built from the Smart bidder's site, page and format ids with the
                // interstitial bidding tag.
                SASAdPlacement placement = new SASAdPlacement(smartBidder.siteId, smartBidder.pageId, smartBidder.formatId, "interstitial-inapp-bidding");
                // A content URL is added only when the keyword contains "semantic="; a malformed
                // URL is ignored and the placement is loaded without it.
                if (preference.getKeyword() != null && preference.getKeyword().contains("semantic=")) {
                    try {
                        placement.setContentUrl(new URL(smartBidder.getSemantic(preference)));
                    } catch (MalformedURLException ignored) {
                    }
                }
                // Bids are requested in EUR and reported to a SmartBiddingListener wrapping the
                // Smart bidder.
                SASBiddingManager manager = new SASBiddingManager(smartBidder.context.getApplicationContext(), placement,
                        SASBiddingFormatType.INTERSTITIAL, "EUR", new SmartBiddingListener(smartBidder));
                try {
                    manager.load();
                    loading = true;
                } catch (Exception ignored) {
                }
            }
            if (!loading) {
                smartBidder.fail("Interstitial AdUnit NULL");
            }
        }
        if (amazonBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon - Create Interstitial");
            // Start time is recorded before the config check, so the failure path also has a start
            // time.
            amazonBidder.startTime = System.currentTimeMillis();
            if (amazonBidder.hasValidConfig()) {
                Handler timeoutHandler = amazonBidder.timeoutHandler;
                if (timeoutHandler != null) {
                    // The timeout task is posted only when the bidder has a handler; the load then
                    // proceeds either way.
                    timeoutHandler.postDelayed(amazonBidder.timeoutTask, amazonBidder.timeoutMs);
                }
                amazonBidder.setGeoLocation(preference);
                amazonBidder.loadInterstitialAd();
            } else {
                amazonBidder.fail(null, "Interstitial AdUnit NULL");
            }
        }
        if (facebookBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook - Create Interstitial");
            facebookBidder.startTimeout();
            // No network request is made here for Facebook: its timeout is started and
            // loadSucceeded is called directly.
            facebookBidder.loadSucceeded();
        }
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        adType = 4;
        this.currentPreference = preference;
        scheduleTimer(mTimeOut);
        if (smartBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart - Create Rewarded Video");
            smartBidder.startTimeout();
            boolean loading = false;
            // When the shared Smart configuration is unset or load throws, loading stays false and
            // fail is called, which still counts Smart as answered.
            if (SASConfiguration.getSharedInstance().isConfigured()) {
                // Uses the "rewardedvideo" tag and the REWARDED_VIDEO format type, otherwise the
                // same placement setup as the interstitial.
                SASAdPlacement placement = new SASAdPlacement(smartBidder.siteId, smartBidder.pageId, smartBidder.formatId, "rewardedvideo");
                if (preference.getKeyword() != null && preference.getKeyword().contains("semantic=")) {
                    try {
                        placement.setContentUrl(new URL(smartBidder.getSemantic(preference)));
                    } catch (MalformedURLException ignored) {
                    }
                }
                SASBiddingManager manager = new SASBiddingManager(smartBidder.context.getApplicationContext(), placement,
                        SASBiddingFormatType.REWARDED_VIDEO, "EUR", new SmartBiddingListener(smartBidder));
                try {
                    manager.load();
                    loading = true;
                } catch (Exception ignored) {
                }
            }
            if (!loading) {
                smartBidder.fail("Video AdUnit NULL");
            }
        }
        if (facebookBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook -  Create Rewarded Video");
            facebookBidder.startTimeout();
            facebookBidder.loadSucceeded();
        }
        return true;
    }

    @Override
    public boolean createBanner(final MNGFrame bannerFrame, final MNGPreference preference) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Create Banner");
        adType = 1;
        this.currentPreference = preference;
        this.bannerFrame = bannerFrame;
        scheduleTimer(mTimeOut);
        if (criteoBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo - Create Banner");
            try {
                criteoBidder.getClass().getMethod("createBanner").invoke(criteoBidder);
            } catch (Exception exception) {
            }
        }
        if (smartBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart - Create Banner");
            smartBidder.startTimeout();
            boolean loading = false;
            // Without a configured shared Smart instance, or if load throws, Smart is failed at
            // once so the bid phase is not left waiting on it.
            if (SASConfiguration.getSharedInstance().isConfigured()) {
                SASAdPlacement placement = new SASAdPlacement(smartBidder.siteId, smartBidder.pageId, smartBidder.formatId, "banner-inapp-bidding");
                if (preference.getKeyword() != null && preference.getKeyword().contains("semantic=")) {
                    try {
                        placement.setContentUrl(new URL(smartBidder.getSemantic(preference)));
                    } catch (MalformedURLException ignored) {
                    }
                }
                SASBiddingManager manager = new SASBiddingManager(smartBidder.context.getApplicationContext(), placement,
                        SASBiddingFormatType.BANNER, "EUR", new SmartBiddingListener(smartBidder));
                try {
                    manager.load();
                    loading = true;
                } catch (Exception ignored) {
                }
            }
            if (!loading) {
                smartBidder.fail("Banner AdUnit NULL");
            }
        }
        if (amazonBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon - Create Banner");
            amazonBidder.startTime = System.currentTimeMillis();
            // An invalid Amazon config is failed immediately with a null error, which also marks
            // Amazon as answered.
            if (amazonBidder.hasValidConfig()) {
                Handler timeoutHandler = amazonBidder.timeoutHandler;
                if (timeoutHandler != null) {
                    timeoutHandler.postDelayed(amazonBidder.timeoutTask, amazonBidder.timeoutMs);
                }
                amazonBidder.setGeoLocation(preference);
                amazonBidder.loadBannerAd();
            } else {
                amazonBidder.fail(null, "Banner AdUnit NULL");
            }
        }
        if (facebookBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook - Create Banner");
            facebookBidder.startTimeout();
            facebookBidder.loadSucceeded();
        }
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference, boolean nativeBanner) {
        adType = 5;
        nativeBannerMode = nativeBanner;
        this.currentPreference = preference;
        scheduleTimer(mTimeOut);
        if (facebookBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook -  Create Native Ad");
            if (preference != null) {
                // The ad choice position is copied only when a preference is supplied; the timeout
                // and load still run with a null preference.
                setAdChoicePosition(preference.getAdChoicePosition());
            }
            facebookBidder.startTimeout();
            facebookBidder.loadSucceeded();
        }
        return true;
    }

    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame infeedFrame,final MNGPreference preference) {
        this.currentPreference = preference;
        adType = 3;
        this.infeedFrame = infeedFrame;
        scheduleTimer(mTimeOut);
        if (smartBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart - Create Infeed");
            smartBidder.startTimeout();
            boolean loading = false;
            // The same configuration check and fail path as the other formats apply, with an
            // infeed failure message.
            if (SASConfiguration.getSharedInstance().isConfigured()) {
                SASAdPlacement placement = new SASAdPlacement(smartBidder.siteId, smartBidder.pageId, smartBidder.formatId, "banner-inapp-bidding");
                if (preference.getKeyword() != null && preference.getKeyword().contains("semantic=")) {
                    try {
                        placement.setContentUrl(new URL(smartBidder.getSemantic(preference)));
                    } catch (MalformedURLException ignored) {
                    }
                }
                SASBiddingManager manager = new SASBiddingManager(smartBidder.context.getApplicationContext(), placement,
                        SASBiddingFormatType.BANNER, "EUR", new SmartBiddingListener(smartBidder));
                try {
                    manager.load();
                    loading = true;
                } catch (Exception ignored) {
                }
            }
            if (!loading) {
                smartBidder.fail("Infeed AdUnit NULL");
            }
        }
        if (criteoBidder != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo - Create Infeed");
            try {
                // Reflective call to the Criteo module's createInfeed; failures are silent.
                criteoBidder.getClass().getMethod("createInfeed").invoke(criteoBidder);
            } catch (Exception exception) {
            }

        }
        return true;
    }

    @Override
    public void releaseMemory() {
        synchronized (this) {
            if (smartInterstitial != null) {
                smartInterstitial.onDestroy();
                smartInterstitial = null;
            }

            if (criteoBidder != null) {
                try {
                    // The Criteo module's own releaseMemory is called reflectively; errors are
                    // ignored and the field is cleared anyway.
                    criteoBidder.getClass().getMethod("releaseMemory").invoke(criteoBidder);
                } catch (Exception exception) {
                }
                criteoBidder = null;
            }
            if (facebookBidder != null) {
                // Only the Facebook banner view is destroyed here before the bidder reference is
                // dropped.
                if (facebookBidder.bannerView != null) {
                    facebookBidder.bannerView.destroy();
                }
                facebookBidder = null;
            }
            super.releaseMemory();
        }
    }


    // 3P listener callbacks

    @Override
    public void loadCriteo(String key, String sspName, MNGStackHB mngPerfStack, String impressionId, String criteoPrice, String networkId, Object criteoResponse) {
        // Stores the price and placement name for keyword building. The bid is stored under
        // networkId + "_" + impressionId, for example "12" and "ab" give "12_ab", and the
        // callback's key is then passed on as the log id.
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo Response OK");
        criteoResponded = true;
        this.criteoPrice = criteoPrice;
        this.criteoPlacementId = sspName;
        this.criteoKey = networkId + "_" + impressionId;
        criteoBids.put(this.criteoKey, criteoResponse);
        logStack(mngPerfStack);
        preparePreference(key);
    }



    @Override
    public void loadAmazon(DTBAdResponse amazonResponse, String key, MNGStackHB mngPerfStack) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon Response OK");
        // Marks Amazon answered and keeps its response for getKeywords; preparePreference then
        // checks whether all bidders are done.
        amazonResponded = true;
        this.amazonResponse = amazonResponse;
        logStack(mngPerfStack);
        preparePreference(key);
    }



    @Override
    public void failAmazon(AdError error, String key, MNGStackHB mngPerfStack) {
        // A failure still counts as an answer, so the remaining bidders are not held up by Amazon.
        logStack(mngPerfStack);
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon NO Response ");
        amazonResponded = true;
        preparePreference(key);
    }

    @Override
    public void failCriteo(String criteoKey, String sspName, String criteoPrice, MNGStackHB mngPerfStack) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Criteo NO Response ");
        logStack(mngPerfStack);
        // The price and placement id are still recorded on failure, but no bid is stored, so
        // criteoKey keeps its previous value.
        criteoResponded = true;
        this.criteoPlacementId = sspName;
        this.criteoPrice = criteoPrice;
        preparePreference(criteoKey);
    }


    @Override
    public void loadSmart(SASBiddingAdResponse smartResponse, String key, MNGStackHB mngPerfStack) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart Response OK");
        smartResponded = true;
        // CPM and currency are kept as strings for keyword building; the full response is stored
        // so the banner, infeed, interstitial or rewarded handler can load it later.
        smartCpm = String.valueOf(smartResponse.getBiddingAdPrice().getCpm());
        smartCurrency = smartResponse.getBiddingAdPrice().getCurrency();
        smartResponses.put(key, smartResponse);
        logStack(mngPerfStack);
        preparePreference(key);
    }

    @Override
    public void failSmart(String key, MNGStackHB mngPerfStack) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart NO Response ");
        // Marks Smart answered without storing a response; a later Smart win then finds no entry
        // and the format's failure callback runs.
        smartResponded = true;
        logStack(mngPerfStack);
        preparePreference(key);
    }

    @Override
    public void  setDebugMode(boolean flag) {
        super.setDebugMode(flag);
        if (amazonBidder != null) {
            amazonBidder.setLoggingEnabled(flag);
        }
        if (smartBidder != null) {
            SASConfiguration.getSharedInstance().setLoggingEnabled(flag);
        }
    }

    @Override
    public void failAudienceNetwork(String bidderKey, MNGStackHB mngPerfStack) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook NO Response ");
        // Counts Facebook as answered without storing a bid.
        facebookResponded = true;
        logStack(mngPerfStack);
        preparePreference(bidderKey);
    }

    @Override
    public void loadAudienceNetwork(String adBid, String bidderKey, MNGStackHB mngPerfStack, String adBidId, String adBidServer) {
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Facebook Response OK");
        // The three bid strings are stored under different field names than their parameters
        // (adBid becomes audienceBidId, adBidId becomes audienceBidTag, adBidServer becomes
        // audienceBidExtra) and reach getKeywords in that order.
        facebookResponded = true;
        audienceBidId = adBid;
        audienceBidTag = adBidId;
        audienceBidExtra = adBidServer;
        logStack(mngPerfStack);
        preparePreference(bidderKey);
    }

    /**
     * Called by every bidder callback; it returns quietly until the number of answered bidders
     * equals bidderCount.
     */
    public final void preparePreference(String logId) {
        // A bidder counts only if it exists and has answered. With Amazon and Smart created
        // (bidderCount 2), an Amazon answer gives count 1 and returns; a later Smart failure gives
        // 2 and proceeds.
        boolean amazonFlag = false, criteoFlag = false, smartFlag = false, facebookFlag = false;
        int count = 0;
        if (criteoBidder != null) {
            criteoFlag = criteoResponded;
        }
        if (smartBidder != null) {
            smartFlag = smartResponded;
        }
        if (amazonBidder != null) {
            amazonFlag = amazonResponded;
        }
        if (facebookBidder != null) {
            facebookFlag = facebookResponded;
        }
        if (criteoFlag) {
            count++;
        }
        if (smartFlag) {
            count++;
        }
        if (amazonFlag) {
            count++;
        }
        if (facebookFlag) {
            count++;
        }
        // Only continue once every bidder has answered
        if (count == bidderCount) {
            // Merges all collected bid values into one keyword string, with logId as the key of
            // the callback that completed the set.
            String keyword = MNGUtils.getKeywords(amazonResponse, smartCpm, smartCurrency, criteoPrice, criteoKey, logId, criteoPlacementId, audienceBidId, audienceBidTag, audienceBidExtra);
            if (currentPreference == null) {
                currentPreference = new MNGPreference();
            }
            MNGPreference source = currentPreference;
            // A new preference is filled with seven fields of the stored one, so the caller's
            // preference object is not changed by the keyword merge.
            MNGPreference preference = new MNGPreference();
            if (source != null) {
                preference.setKeyword(source.getKeyword());
                preference.setAdChoicePosition(source.getAdChoicePosition());
                preference.setAge(source.getAge());
                preference.setContentUrl(source.getContentUrl());
                preference.setLanguage(source.getLanguage());
                preference.setLocation(source.getLocation(), source.getConsentFlag(), context);
                preference.setGender(source.getGender());
            }

            // Appends the bid keywords: "a=1" with "b=2" becomes "a=1;b=2", and "a=1;" becomes
            // "a=1;b=2". An empty bid keyword leaves the original, and a null original takes the
            // bid keyword alone.
            String k = preference.getKeyword();
            if (k != null) {
                if (k.endsWith(";")) {
                    if (!keyword.isEmpty()) {
                        k = preference.getKeyword() + keyword;
                        preference.setKeyword(k);
                    }
                } else {
                    if (!keyword.isEmpty()) {
                        k = preference.getKeyword() + ";" + keyword;
                        preference.setKeyword(k);
                    }
                }
            } else {
                if (!keyword.isEmpty()) {
                    preference.setKeyword(keyword);
                }
            }
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Preference Ready");
            switchOnPreference(preference);
        }
    }

    /**
     * Issues the second request through the fallback adapter for the stored adType. Each branch
     * sets the request type and a listener wrapping this adapter, arms the fallback timer, then
     * creates the ad with the merged preference.
     */
    public final void switchOnPreference(MNGPreference preference) {
         // Elapsed time from here is logged in each response handler, in seconds: 1500 ms appear
         // as 1.5.
         taskStartTime = System.currentTimeMillis();

        if (debugMode){
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "MNGPerf - Start" );
            // The perf stack starts with the timeout value as its label and is closed in
            // endBidPhase.
            perfStack = new MNGStackHB("mngperf");
            perfStack.onStart(mTimeOut + "");
        }

        // 1 banner, 2 interstitial, 3 infeed, 4 rewarded video, 5 native
        switch (adType) {
            case 1: {
                fallbackAdapter.setRequestType(AdType.MNGAdsTypeBanner);
                fallbackAdapter.setBannerListener(new MngBannerAdListener(this));
                fallbackAdapter.scheduleTimer(mTimeOut);
                fallbackAdapter.createBanner(bannerFrame, preference);
                return;
            }
            // default shares this case, so any unlisted adType, including 0 when no create method
            // ran, is sent as an interstitial.
            case 2:
            default: {
                fallbackAdapter.setRequestType(AdType.MNGAdsTypeInterstitial);
                fallbackAdapter.setInterstitialListener(new MngInterstitialListener(this));
                fallbackAdapter.scheduleTimer(mTimeOut);
                fallbackAdapter.createInterstitial(preference, interstitialFlag);
                return;
            }
            case 5: {
                fallbackAdapter.setRequestType(AdType.MNGAdsTypeNative);
                fallbackAdapter.setNativeListener(new MngNativeAdListener(this));
                fallbackAdapter.scheduleTimer(mTimeOut);
                fallbackAdapter.createNative(preference, nativeBannerMode);
                return;
            }
            case 4: {
                fallbackAdapter.setRequestType(AdType.MNGAdsTypeVideo);
                fallbackAdapter.setRewardedVideoListener(new MngRewardedListener(this));
                fallbackAdapter.scheduleTimer(mTimeOut);
                fallbackAdapter.createRewardedVideo(preference);
                return;
            }
            case 3: {
                fallbackAdapter.setRequestType(AdType.MNGAdsTypeInfeed);
                fallbackAdapter.setInfeedListener(new MngInfeedListener(this));
                fallbackAdapter.scheduleTimer(mTimeOut);
                fallbackAdapter.createInfeed(infeedFrame, preference);
                return;
            }
        }
    }


    //Listener callbacks

    @Override
    public void infeedAdResponse(MNGRequestAdResponse response) {
        // endBidPhase runs first to stop the fallback timer; hasResponse then switches the ready
        // and show methods to this adapter's own objects. A null response.d0 leaves the request
        // without a result.
        endBidPhase();
        hasResponse = true;
        if (response.d0 != null) {
            if (response.d0.a.equals("criteo")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "infeed Response From MNGPerf To Criteo - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                if (criteoBidder != null) {
                    CriteoInfeedAdListener callback = new CriteoInfeedAdListener(this, response);
                    try {
                        // The Criteo bid is looked up with response.d0.b untrimmed, unlike the
                        // trimmed Smart lookups, and a reflective failure here is ignored.
                        criteoBidder.getClass().getMethod("infeedBuildCriteo", Object.class, CriteoBannerListener.class).invoke(criteoBidder, criteoBids.get(response.d0.b), callback);
                    } catch (Exception e) {
                    }
                } else {
                    infeedDidFail(new Exception("Infeed Did Fail"));
                }
            } else {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "infeed Response From MNGPerf To Smart - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                // Any other value of response.d0.a is handled as Smart; without a stored Smart
                // response for the trimmed key, infeedDidFail is raised.
                if (smartBidder != null && smartResponses.get(response.d0.b.trim()) != null) {
                    SASBiddingAdResponse smartResponse = (SASBiddingAdResponse) smartResponses.get(response.d0.b.trim());
                    SASBannerView bannerView = new SASBannerView(smartBidder.context);
                    bannerView.loadAd(smartResponse);
                    // The listener is attached after loadAd is called on the new banner view.
                    bannerView.setBannerListener(new SmartInfeedListener(this, response));
                } else {
                    infeedDidFail(new Exception("Infeed Did Fail"));
                }
            }
        }
    }

    @Override
    public void nativeAdResponse(MNGRequestAdResponse response) {
        endBidPhase();
        hasResponse = true;
        if (response.d0 != null) {
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "nativeAd Response From MNGPerf To FB - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
            String bid = response.d0.c;
            if (facebookBidder != null) {
                NativeAdBase nativeAd;
                NativeAdBase.NativeAdLoadConfigBuilder configBuilder;
                FacebookNativeAdListener listener;
                // Builds a NativeBannerAd or a full NativeAd. The listener receives the matching
                // concrete ad and null for the other kind.
                if (nativeBannerMode) {
                    NativeBannerAd bannerAd = new NativeBannerAd(facebookBidder.context, facebookBidder.placementId);
                    nativeAd = bannerAd;
                    configBuilder = nativeAd.buildLoadAdConfig();
                    listener = new FacebookNativeAdListener(this, bannerAd, response, null);
                } else {
                    NativeAd fullAd = new NativeAd(facebookBidder.context, facebookBidder.placementId);
                    nativeAd = fullAd;
                    configBuilder = nativeAd.buildLoadAdConfig();
                    listener = new FacebookNativeAdListener(this, null, response, fullAd);
                }
                nativeAd.loadAd(configBuilder.withAdListener(listener).withBid(bid).build());
            } else {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Native Did Fail From FB");
                nativeObjectDidFail(new Exception("Native Did Fail"));
            }
        }
    }

    @Override
    public void rewardedVideoAdResponse(MNGRequestAdResponse response) {
        endBidPhase();
        hasResponse = true;
        if (response.d0 != null) {
            if (response.d0.a.equals("FBInAppBidding")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "rewardedVideo Response From MNGPerf To FB - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                String bid = response.d0.c;
                if (facebookBidder != null) {
                    RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(facebookBidder.context, facebookBidder.placementId);
                    // Stored before loading so isRewardedVideoReady and showRewardedVideo can
                    // reach it.
                    fbRewardedVideo = rewardedVideoAd;
                    rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new FacebookRewardedAdListener(this, response)).withBid(bid).build());
                } else {
                    rewardedVideoError(new Exception("Rewarded Video Did Fail"));
                }
            } else {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "rewardedVideo Response From MNGPerf To Smart - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                if (smartBidder != null && smartResponses.get(response.d0.b.trim()) != null) {
                    SASBiddingAdResponse smartResponse = (SASBiddingAdResponse) smartResponses.get(response.d0.b.trim());
                    SASRewardedVideoManager manager = new SASRewardedVideoManager(smartBidder.context, smartResponse);
                    manager.loadRewardedVideo();
                    // Kept for the ready and show checks; its listener is attached only after
                    // loadRewardedVideo has been called.
                    smartRewardedManager = manager;
                    manager.setRewardedVideoListener(new SasRewardedVideoCallback(this, response));
                } else {
                    rewardedVideoError(new Exception("Rewarded Video Did Fail"));
                }
            }
        }
    }

    @Override
    public void bannerAdResponse(MNGRequestAdResponse response) {
        endBidPhase();
        hasResponse = true;
        if (response.d0 != null) {

            if (response.d0.a.equals("criteo")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Response From MNGPerf To Criteo - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                if (criteoBidder != null) {
                    CriteoBannerAdListener callback = new CriteoBannerAdListener(this, response);
                    try {
                        // For banners, a reflective failure is reported through bannerDidFail
                        // instead of being ignored.
                        criteoBidder.getClass().getMethod("bannerBuildCriteo", Object.class, CriteoBannerListener.class).invoke(criteoBidder, criteoBids.get(response.d0.b), callback);
                    } catch (Exception exception) {
                        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Exception");
                        bannerDidFail(new Exception("Banner Did Fail"));
                    }
                } else {
                    AppUtils.log(Log.VERBOSE, "Normenex Bidding", "BANNER_FAIL");
                    bannerDidFail(new Exception("Banner Did Fail"));
                }
            } else if (response.d0.a.equals("FBInAppBidding")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Response From MNGPerf To FB - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                String bid = response.d0.c;
                if (facebookBidder != null) {
                    // Pick the Audience Network size that fits the frame height
                    AdSize size;
                    // Under 90 gets height 50, 90 to 249 gets 90, and 250 or more gets the 250
                    // rectangle. A frame 100 high gets BANNER_HEIGHT_90. The chosen height is
                    // recorded on the bidder.
                    if (bannerFrame.getHeight() < 90) {
                        facebookBidder.bannerHeight = 50;
                        size = AdSize.BANNER_HEIGHT_50;
                    } else if (bannerFrame.getHeight() < 250) {
                        facebookBidder.bannerHeight = 90;
                        size = AdSize.BANNER_HEIGHT_90;
                    } else {
                        facebookBidder.bannerHeight = 250;
                        size = AdSize.RECTANGLE_HEIGHT_250;
                    }
                    // Stored on the bidder so releaseMemory can destroy it later.
                    facebookBidder.bannerView = new AdView(facebookBidder.context, facebookBidder.placementId, size);
                    AdView bannerView = facebookBidder.bannerView;
                    if (bannerView != null) {
                        bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(new FacebookBannerAdListener(this, response)).withBid(bid).build());
                    } else {
                        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Fail From FB");
                        bannerDidFail(new Exception("Banner Did Fail"));
                    }
                } else {
                    AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Fail From FB");
                    bannerDidFail(new Exception("Banner Did Fail"));
                }
            } else {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Response From MNGPerf To Smart - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                // A Smart win needs both the bidder and a stored response under the trimmed key;
                // otherwise the banner fails.
                if (smartBidder != null && smartResponses.get(response.d0.b.trim()) != null) {
                    SASBiddingAdResponse smartResponse = (SASBiddingAdResponse) smartResponses.get(response.d0.b.trim());
                    SASBannerView bannerView = new SASBannerView(smartBidder.context);
                    bannerView.loadAd(smartResponse);
                    bannerView.setBannerListener(new SmartBannerListener(this, response));

                } else {
                    AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Banner Did Fail From Smart");
                    bannerDidFail(new Exception("Banner Did Fail"));
                }
            }

        }


    }

    @Override
    public void interstitialAdResponse(MNGRequestAdResponse response) {
        endBidPhase();
        hasResponse = true;
        if (response.d0 != null) {
            if (response.d0.a.equals("criteo")) {
                // Set before building, so the ready and display checks route through the Criteo
                // bidder from now on.
                criteoFullScreen = true;
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "interstitial Response From MNGPerf To Criteo - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                if (criteoBidder != null) {
                    CriteoInterstitialAdListener callback = new CriteoInterstitialAdListener(this, response);
                    try {
                        criteoBidder.getClass().getMethod("interstitialBuildCriteo", Object.class, CriteoBannerListener.class).invoke(criteoBidder, criteoBids.get(response.d0.b), callback);
                    } catch (Exception exception) {
                    }
                } else {
                    interstitialDidFail(new Exception("Interstitial Did Fail"));
                }
            } else if (response.d0.a.equals("FBInAppBidding")) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "interstitial Response From MNGPerf To FB - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                String bid = response.d0.c;
                if (facebookBidder != null) {
                    InterstitialAd interstitialAd = new InterstitialAd(facebookBidder.context, facebookBidder.placementId);
                    // Assigned before loadAd so isInterstitialReady can poll isAdLoaded while
                    // loading runs.
                    fbInterstitial = interstitialAd;
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new FacebookInterstitialAdListener(this, response)).withBid(bid).build());

                } else {
                    interstitialDidFail(new Exception("Interstitial Did Fail"));
                }
            } else {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "interstitial Response From MNGPerf To Smart - End Task In " + ((float) (System.currentTimeMillis() - taskStartTime) / 1000));
                if (smartBidder != null && smartResponses.get(response.d0.b.trim()) != null) {
                    SASBiddingAdResponse smartResponse = (SASBiddingAdResponse) smartResponses.get(response.d0.b.trim());
                    SASInterstitialManager manager = new SASInterstitialManager(smartBidder.context, smartResponse);
                    manager.loadAd();
                    // Kept for isShowable and show, and destroyed in releaseMemory; the listener
                    // is attached after loadAd.
                    smartInterstitial = manager;
                    manager.setInterstitialListener(new SmartInterstitialListener(this, response));
                } else {
                    interstitialDidFail(new Exception("Interstitial Did Fail"));
                }
            }
        }
    }


}
