/*
 * Mediation adapter that loads Smart banner, infeed, interstitial, native and rewarded video ads
 * from site, page and format ids held in the adapter parameters. Each create method validates the
 * ids and SDK configuration, builds a placement from the keyword with an optional content URL,
 * arms the adapter timer and starts the load. SDK callbacks go either to listener classes or to
 * inline listeners, which report back through the MNGAdsAdapter callback methods. The created SDK
 * objects stay in fields so that display, readiness checks and releaseMemory can reach them later.
 */
package app.ads.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.smartadserver.android.library.util.SASConfiguration;

import java.net.URL;
import java.util.HashMap;

import app.util.AppUtils;

public class SmartAdapter extends MNGAdsAdapter {

    /**
     * Banner loads use this view, and infeed loads use a separate one, so each format keeps its
     * own listener and release path.
     */
    public SASBannerView bannerView;

    public SASBannerView infeedBannerView;

    public SASInterstitialManager interstitialManager;

    public SASRewardedVideoManager rewardedVideoManager;

    public SASNativeAdElement nativeAdElement;

    public SASNativeAdManager nativeAdManager;

    /**
     * Field initializers run after the superclass constructor returns, so mParameters is read here
     * before the constructor body configures the SDK with siteId; hasInvalidIds treats -1 as a
     * missing id.
     */
    public int siteId = MNGUtils.stringToInt(mParameters.get("siteId"));

    public long formatId = MNGUtils.stringToLong(mParameters.get("formatId"));

    /**
     * Kept as a string; a null or empty value makes hasInvalidIds return true.
     */
    public String pageId = mParameters.get("pageId");

    /**
     * Cleared by releaseMemory together with the native manager.
     */
    public MNGNativeObject nativeObject;

    public SmartAdapter(final HashMap<String, String> parameter, final Context context, final Handler handler, final int timeout) {
        super(parameter, context, handler, timeout);

        // A configuration failure is not raised from the constructor. Each create method instead
        // checks isConfigured() through hasInvalidIds() before loading.
        try {
            SASConfiguration
                    .getSharedInstance()
                    .configure(context, siteId);
        } catch (SCSConfiguration.ConfigurationException e) {
        }
    }

    /**
     * Picks the first non-zero height in this order: portrait, then landscape, then the preferred
     * dp height. For example, portrait 0 and landscape 250 gives 250, and both 0 gives
     * mPreferredHeightDP.
     */
    public int portraitOrLandscapeHeight(final SASAdElement adElement) {
        if (adElement.getPortraitHeight() != 0) {
            return adElement.getPortraitHeight();
        } else if (adElement.getLandscapeHeight() != 0) {
            return adElement.getLandscapeHeight();
        } else {
            return mPreferredHeightDP;
        }
    }

    @Override
    public boolean createBanner(final MNGFrame view, final MNGPreference preferences) {
        // On invalid ids nothing is created, so the previous bannerView value is left in place.
        if (hasInvalidIds()) {
            return false;
        }
        try {
            final SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
            // A content URL is set only when the keyword contains semantic=; a null keyword skips
            // this step. For example, "lang=fr;semantic=page42" yields "page42", which new URL
            // rejects for lacking a protocol, so the catch turns it into a false return.
            if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
                adPlacement.setContentUrl(new URL(extractContentUrl(preferences)));
            }
            bannerView = new SASBannerView(mContext);
            bannerView.setBannerListener(new SasBannerListener(this));
            scheduleTimer(mTimeOut);
            bannerView.loadAd(adPlacement);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean createInfeed(final MAdvertiseInfeedFrame infeedView, final MNGPreference preferences) {
        if (hasInvalidIds()) {
            return false;
        }
        try {
            final SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
            if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
                adPlacement.setContentUrl(new URL(extractContentUrl(preferences)));
            }
            // Same flow as createBanner, except that a separate view with SasInfeedListener routes
            // the results to the infeed callbacks.
            infeedBannerView = new SASBannerView(mContext);
            infeedBannerView.setBannerListener(new SasInfeedListener(this));
            scheduleTimer(mTimeOut);
            infeedBannerView.loadAd(adPlacement);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean createInterstitial(MNGPreference preferences, boolean isVideo) {

        if (hasInvalidIds()) {
            return false;
        }
        try {
            final SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
            if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
                adPlacement.setContentUrl(new URL(extractContentUrl(preferences)));
            }
            // The manager takes the placement at construction, so loadAd needs no argument; the ad
            // is shown later through displayInterstitial.
            interstitialManager = new SASInterstitialManager(mContext, adPlacement);
            interstitialManager.setInterstitialListener(new SasInterstitialListener(this));
            scheduleTimer(mTimeOut);
            interstitialManager.loadAd();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean createNative(MNGPreference preferences, boolean nativevideoSupport) {

        if (hasInvalidIds()) {
            return false;
        }
        try {
            final SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
            if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
                adPlacement.setContentUrl(new URL(extractContentUrl(preferences)));
            }
            nativeAdManager = new SASNativeAdManager(mContext, adPlacement);
            // This inline listener forwards a result only when cancelTimer returns true; otherwise
            // the callback returns without reporting anything.
            nativeAdManager.setNativeAdListener(new SASNativeAdManager.NativeAdListener() {
                @Override
                public void onNativeAdLoaded(SASNativeAdElement sasNativeAdElement) {
                    if (!cancelTimer()) {
                        return;
                    }
                    // The SDK element is turned into the native object by SasNativeAdListener.
                    new SasNativeAdListener(SmartAdapter.this).onNativeAdLoaded(sasNativeAdElement);
                }

                @Override
                public void onNativeAdFailedToLoad(Exception e) {
                    if (!cancelTimer()) {
                        return;
                    }
                    nativeObjectDidFail(e);
                }
            });
            scheduleTimer(mTimeOut);
            nativeAdManager.loadNativeAd();
        } catch (Exception e) {
            return false;
        }
        // Returns true once the load has been requested; the outcome arrives later through the
        // listener.
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preferences) {

        if (hasInvalidIds()) {
            return false;
        }
        try {
            final SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
            if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
                adPlacement.setContentUrl(new URL(extractContentUrl(preferences)));
            }
            rewardedVideoManager = new SASRewardedVideoManager(mContext, adPlacement);
            rewardedVideoManager.setRewardedVideoListener(new SASRewardedVideoManager.RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded(SASRewardedVideoManager sasRewardedVideoManager, SASAdElement sasAdElement) {
                    // Only the load and load-failure callbacks check cancelTimer; the show, click,
                    // reward and close events are forwarded unconditionally.
                    if (!cancelTimer()) {
                        return;
                    }
                    rewardedVideoLoaded();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager sasRewardedVideoManager, Exception e) {
                    if (!cancelTimer()) {
                        return;
                    }
                    rewardedVideoError(e);
                }

                @Override
                public void onRewardedVideoAdShown(SASRewardedVideoManager sasRewardedVideoManager) {
                    // Shown goes to rewardedVideoAppeared and clicked to the generic onAdClicked. A
                    // show failure reuses rewardedVideoError without checking the timer.
                    rewardedVideoAppeared();
                }

                @Override
                public void onRewardedVideoAdFailedToShow(SASRewardedVideoManager sasRewardedVideoManager, Exception e) {
                    rewardedVideoError(e);
                }

                @Override
                public void onRewardedVideoAdClicked(SASRewardedVideoManager sasRewardedVideoManager) {
                    onAdClicked();
                }

                @Override
                public void onRewardReceived(SASRewardedVideoManager sasRewardedVideoManager, SASReward sasReward) {
                    // The reward's currency and amount are copied into an MAdvertiseVideoReward
                    // for rewardedVideoCompleted.
                    rewardedVideoCompleted(new MAdvertiseVideoReward(sasReward.getCurrency(), sasReward.getAmount()));
                }

                @Override
                public void onRewardedVideoAdClosed(SASRewardedVideoManager sasRewardedVideoManager) {
                    rewardedVideoClosed();
                }

                // Video progress and end-card events are not forwarded.
                @Override
                public void onRewardedVideoEvent(SASRewardedVideoManager sasRewardedVideoManager, int event) {
                }

                @Override
                public void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager sasRewardedVideoManager, ViewGroup endCardView) {
                }
            });
            scheduleTimer(mTimeOut);
            rewardedVideoManager.loadRewardedVideo();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Returns true when the SDK is not configured or one of the Smart ids is missing.
    public final boolean hasInvalidIds() {
        // All five conditions must hold for false. For example, siteId -1 with everything else set
        // still logs the message and returns true.
        if (SASConfiguration
                .getSharedInstance()
                .isConfigured() && formatId != -1 && siteId != -1 && pageId != null && !pageId.isEmpty()) {
            return false;
        }
        AppUtils.log(0, TAG, "Verify your Smart Ids");
        return true;
    }

    /**
     * Expects a non-null keyword that contains semantic=, which every caller checks first. The
     * value runs up to the next semicolon or the end of the string, so "semantic=page42;lang=fr"
     * gives "page42" and "a=1;semantic=x" gives "x".
     */
    public final String extractContentUrl(MNGPreference preference) {
        final int indexOfSemantic = preference.getKeyword().indexOf("semantic=");
        // skip past "semantic="
        String contentUrl = preference.getKeyword().substring(indexOfSemantic + 9);
        if (contentUrl != null && contentUrl.contains(";")) {
            contentUrl = contentUrl.substring(0, contentUrl.indexOf(";"));
        }
        return contentUrl;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            interstitialManager.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // Returns false before createInterstitial has run or after releaseMemory, so
        // displayInterstitial does nothing then.
        return interstitialManager != null && interstitialManager.isShowable();
    }

    @Override
    public boolean isRewardedVideoReady() {
        // Ready only when a manager exists and reports a loaded video, so showRewardedVideo
        // returns false instead of showing early.
        return rewardedVideoManager != null && rewardedVideoManager.hasRewardedVideo();
    }

    @Override
    public void releaseMemory() {
        // Synchronized on the adapter, so concurrent releaseMemory calls run one after the other.
        synchronized (this) {
            // The checks run as an else-if chain in the order interstitial, rewarded, banner,
            // infeed, native; each destroyed object's field is set to null, which makes the
            // readiness checks return false afterwards.
            if (interstitialManager != null) {
                interstitialManager.onDestroy();
                interstitialManager = null;
            } else if (rewardedVideoManager != null) {
                rewardedVideoManager.onDestroy();
                rewardedVideoManager = null;
            } else if (bannerView != null) {
                bannerView.onDestroy();
                bannerView = null;
            } else if (infeedBannerView != null) {
                infeedBannerView.onDestroy();
                infeedBannerView = null;
            } else if (nativeAdManager != null) {
                nativeAdManager.onDestroy();
                nativeAdManager = null;
                if (nativeObject != null) {
                    nativeObject = null;
                }
            }
            // The superclass release runs on every path, after any SDK object has been destroyed.
            super.releaseMemory();
        }
    }

    @Override
    public void setDebugMode(final boolean debug) {
        super.setDebugMode(debug);
        // The flag also toggles logging on the shared SDK configuration instance, not only on this
        // adapter.
        SASConfiguration
                .getSharedInstance()
                .setLoggingEnabled(debug);
    }

    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady()) {
            rewardedVideoManager.showRewardedVideo();
            return true;
        }
        return false;
    }
}
