/*
 * Bridges the mediation base class to several ad formats: each create method checks the unit id,
 * builds one banner, infeed, interstitial, native or rewarded video ad, copies the targeting
 * values from the user preferences, starts the base class timeout timer and starts a load. The ad
 * objects call back into this adapter through the listener interfaces it implements. Those
 * callbacks either hand the raw response to the optional performance listener or report load,
 * failure and clicks to the base class. Interstitial and rewarded requests are built here directly
 * on a request thread. Their display launches one shared interstitial activity through static
 * slots on InterstitialAd, and releaseMemory tears down the first ad field it finds set.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.listener.NormenexPerfListener;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.sdk.listener.MNGNativeAdListener;
import com.mngads.sdk.nativead.MAdvertiseNativeMedia;
import com.mngads.sdk.nativead.MNGAdChoiceView;
import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.sdk.perf.MNGPerfNativeAd;
import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity;
import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.listener.MNGInfeedListener;
import com.mngads.sdk.perf.listener.MNGInterstitialAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.util.MNGAdSize;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;
import com.mngads.views.MAdvertiseNativeContainer;

import ads.banner.BannerView;
import app.ads.infeed.AdBannerView;
import ad.interstitial.AdRequestCallback;
import ad.interstitial.InterstitialAd;
import ad.interstitial.InterstitialDisplayNotifier;
import ad.interstitial.SavedAdIdRemover;
import ads.response.AdRequestThread;
import app.ads.perf.sdk.rewarded.RewardedAdRequestCallback;
import app.ads.perf.sdk.rewarded.RewardedDisplayNotifier;
import app.ads.perf.sdk.rewarded.RewardedSavedAdIdRemover;
import app.ads.perf.sdk.rewarded.RewardedVideoAd;
import app.ads.sdk.core.util.AdGender;
import app.ads.sdk.core.util.AdUtils;
import app.util.AppUtils;

import java.util.HashMap;

/**
 * Keeps one ad reference per format in public fields; the inherited mAdsType decides which of them
 * the shared onAdLoaded and onError callbacks read.
 */
public class MngBridgeAdapter extends MNGAdsAdapter implements MNGAdListener,
        MNGInterstitialAdListener, MNGNativeAdListener, MNGNativeObjectListener, MNGInfeedListener {

    public RewardedVideoAd rewardedVideoAd;
    /**
     * Read from the constructor parameters under key "s"; a null or empty value makes every create
     * method return false.
     */
    public String adUnitId;
    public BannerView bannerAd;
    public AdBannerView infeedAd;
    public InterstitialAd interstitialAd;
    public MNGPerfNativeAd nativeAd;
    public MNGNativeObject nativeObject;
    /**
     * Optional; when set, any load whose response has a non-null d0 is passed to it instead of to
     * the base class did-load calls.
     */
    public NormenexPerfListener perfListener;

    public MngBridgeAdapter(HashMap<String, String> params, Context context, Handler handler, int timeout) {
        super(params, context, handler, timeout);
        adUnitId = mParameters.get("s");
    }

    /**
     * Same as the other constructor, but also keeps a performance listener that diverts loaded
     * responses away from the base class reporting.
     */
    public MngBridgeAdapter(HashMap<String, String> params, Context context, Handler handler, int timeout, NormenexPerfListener newNormenexPerfListener) {
        super(params, context, handler, timeout);
        perfListener = newNormenexPerfListener;
        adUnitId = mParameters.get("s");
    }

    /**
     * Called first by every create method, so an invalid id returns false before any ad object is
     * built or any timer is scheduled.
     */
    public final boolean hasValidIds() {
        if (adUnitId == null || adUnitId.equals("")) {
            AppUtils.log(0, TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    /**
     * Picks the banner size class from the frame height: under 90 gives the 50-high banner, 90 to
     * 249 the 90-high banner, and 250 or more a custom rectangle of the exact frame size. For
     * example, a 320x100 frame gives the 90-high banner at width 320, and a 300x250 frame gives a
     * 300x250 rectangle.
     */
    @Override
    public boolean createBanner(MNGFrame size, MNGPreference userPreferences) {
        if (!hasValidIds()) return false;
        MNGAdSize adSize;
        if (size.getHeight() < 90) {
            adSize = MNGAdSize.getMNGAdsHeight50Banner(size.getWidth());
        } else if (size.getHeight() < 250) {
            adSize = MNGAdSize.getMNGAdsHeight90Banner(size.getWidth());
        } else {
            adSize = MNGAdSize.getMNGAdsSizeCustomRectangle(size.getWidth(), size.getHeight());
        }
        // This height is only the fallback that onAdLoaded reports when the banner view has no
        // positive preferred height of its own.
        mPreferredHeightDP = adSize.getHeight();
        bannerAd = new BannerView(mContext, adUnitId, adSize);
        bannerAd.setAdListener(this);

        // Each value is copied only when present: gender when it maps to male or female, age when
        // it is not -1, location when it is non-null, and keywords when they are non-empty.
        if (userPreferences != null) {
            if (convertGender(userPreferences) != null) {
                bannerAd.setGender(convertGender(userPreferences));
            }
            if (userPreferences.getAge() != -1) {
                bannerAd.setAge("" + userPreferences.getAge());
            }
            if (userPreferences.getLocation() != null) {
                bannerAd.setLocation(userPreferences.getLocation());
            }
            if (userPreferences.getKeyword() != null && !userPreferences.getKeyword().isEmpty()) {
                bannerAd.setKeyWords(userPreferences.getKeyword());
            }
        }
        // The timer uses the timeout given to the constructor and is started before loadAd begins.
        scheduleTimer(mTimeOut);
        bannerAd.loadAd();
        return true;
    }

    /**
     * Sizes the infeed view to the exact frame, with no size classes as in createBanner, and saves
     * that frame height as the height infeedDidLoad later reports.
     */
    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame size, MNGPreference userPreferences) {
        if (!hasValidIds()) return false;
        infeedAd = new AdBannerView(mContext, adUnitId, size.getWidth(), size.getHeight());
        infeedAd.setInfeedListener(this);

        mPreferredHeightDP = size.getHeight();

        if (userPreferences != null) {
            if (convertGender(userPreferences) != null) {
                infeedAd.setGender(convertGender(userPreferences));
            }
            if (userPreferences.getAge() != -1) {
                infeedAd.setAge("" + userPreferences.getAge());
            }
            if (userPreferences.getLocation() != null) {
                infeedAd.setLocation(userPreferences.getLocation());
            }
            if (userPreferences.getKeyword() != null && !userPreferences.getKeyword().isEmpty()) {
                infeedAd.setKeyWords(userPreferences.getKeyword());
            }
        }
        scheduleTimer(mTimeOut);
        infeedAd.loadAd();

        return true;
    }

    /**
     * Copies the targeting onto the interstitial's fields and then builds and starts the request
     * itself, handing the result to an AdRequestCallback bound to this interstitial. While an ad
     * is shown, no request is made, but true is still returned.
     */
    @Override
    public boolean createInterstitial(MNGPreference userPreferences, boolean resources) {
        if (!hasValidIds()) return false;
        interstitialAd = new InterstitialAd(mContext, adUnitId);
        interstitialAd.listener = this;

        if (userPreferences != null) {
            if (convertGender(userPreferences) != null) {
                interstitialAd.gender = convertGender(userPreferences);
            }
            if (userPreferences.getAge() != -1) {
                interstitialAd.age = "" + userPreferences.getAge();
            }
            if (userPreferences.getLocation() != null) {
                interstitialAd.location = userPreferences.getLocation();
            }
            if (userPreferences.getKeyword() != null && !userPreferences.getKeyword().isEmpty()) {
                interstitialAd.keywords = userPreferences.getKeyword();
            }
        }

        scheduleTimer(mTimeOut);
        // Request a new ad unless one is currently shown
        if (!interstitialAd.shown) {
            // Clearing the response makes isInterstitialReady false until the new request answers,
            // and the previous request thread is cancelled before a new one replaces it.
            interstitialAd.response = null;
            AdRequestThread previousRequest = interstitialAd.requestTask;
            if (previousRequest != null) {
                previousRequest.cancel();
            }
            // The saved id is read from the shared preferences file under "interstitial_ad_id",
            // with an empty string when none is saved.
            String savedAdId = interstitialAd.context.getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE).getString("interstitial_ad_id", "");
            // The builder starts from the context, the placement id and the saved id; the
            // targeting fields below are set on it only when the ad holds a value.
            MNGRequestBuilder builder = new MNGRequestBuilder(interstitialAd.context, interstitialAd.placementId, savedAdId);
            Location location = interstitialAd.location;
            if (location != null) {
                builder.e = location.getLatitude();
                builder.d = interstitialAd.location.getLongitude();
            }
            if (interstitialAd.age != null) {
                builder.b = interstitialAd.age;
            }
            if (interstitialAd.gender != null) {
                builder.f = interstitialAd.gender;
            }
            if (interstitialAd.keywords != null) {
                builder.r = interstitialAd.keywords;
            }
            // Screen width and height from AdUtils are always put on the request, whatever the
            // targeting.
            int width = AdUtils.getScreenWidth(interstitialAd.context);
            int height = AdUtils.getScreenHeight(interstitialAd.context);
            builder.o = width;
            builder.p = height;
            builder.t = "2";
            builder.s = Boolean.TRUE;
            // Every builder field is set before a() is called and before the builder goes to the
            // request thread.
            builder.a();
            AdRequestCallback callback = new AdRequestCallback(interstitialAd);
            interstitialAd.requestTask = new AdRequestThread(builder, callback);
            interstitialAd.requestTask.start();
        }
        return true;
    }

    /**
     * Unlike the other formats, also stores the ad choice position from the preferences, which
     * registerViewForInteraction uses later. When the preferences are null, the base class
     * position is left as it was.
     */
    @Override
    public boolean createNative(MNGPreference userPreferences, boolean resources) {
        if (!hasValidIds()) return false;
        nativeAd = new MNGPerfNativeAd(mContext, adUnitId);
        nativeAd.setNativeAdListener(this);

        if (userPreferences != null) {
            if (userPreferences.getKeyword() != null && !userPreferences.getKeyword().isEmpty()) {
                nativeAd.setKeyWord(userPreferences.getKeyword());
            }
            if (userPreferences.getAge() != -1) {
                nativeAd.setAge("" + userPreferences.getAge());
            }
            if (userPreferences.getLocation() != null) {
                nativeAd.setLocation(userPreferences.getLocation());
            }
            if (convertGender(userPreferences) != null) {
                nativeAd.setGender(convertGender(userPreferences));
            }
            setAdChoicePosition(userPreferences.getAdChoicePosition());
        }
        scheduleTimer(mTimeOut);
        nativeAd.loadAd();
        return true;
    }

    /**
     * Mirrors createInterstitial for the rewarded ad with its own saved id key and callback class.
     * Its listener is a NormenexRewardedListener wrapping this adapter rather than the adapter
     * itself.
     */
    @Override
    public boolean createRewardedVideo(MNGPreference userPreferences) {
        if (!hasValidIds()) return false;
        rewardedVideoAd = new RewardedVideoAd(mContext, adUnitId);
        rewardedVideoAd.listener = new NormenexRewardedListener(this);
        if (userPreferences != null) {
            if (convertGender(userPreferences) != null) {
                rewardedVideoAd.gender = convertGender(userPreferences);
            }
            if (userPreferences.getAge() != -1) {
                rewardedVideoAd.age = String.valueOf(userPreferences.getAge());
            }
            if (userPreferences.getLocation() != null) {
                rewardedVideoAd.location = userPreferences.getLocation();
            }
            if (userPreferences.getKeyword() != null && !userPreferences.getKeyword().isEmpty()) {
                rewardedVideoAd.keywords = userPreferences.getKeyword();
            }
        }
        scheduleTimer(mTimeOut);
        // Request a new ad unless one is currently shown
        if (!rewardedVideoAd.shown) {
            rewardedVideoAd.response = null;
            AdRequestThread previousRequest = rewardedVideoAd.requestThread;
            if (previousRequest != null) {
                previousRequest.cancel();
            }
            // Read from the same preferences file as the interstitial but under its own key, with
            // an empty string when nothing is saved.
            String savedAdId = rewardedVideoAd.context.getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE)
                    .getString("rewarded_video_ad_id", "");
            MNGRequestBuilder builder = new MNGRequestBuilder(rewardedVideoAd.context, rewardedVideoAd.adUnitId, savedAdId);
            Location location = rewardedVideoAd.location;
            if (location != null) {
                builder.e = location.getLatitude();
                builder.d = rewardedVideoAd.location.getLongitude();
            }
            if (rewardedVideoAd.keywords != null) {
                builder.r = rewardedVideoAd.keywords;
            }
            if (rewardedVideoAd.age != null) {
                builder.b = rewardedVideoAd.age;
            }
            if (rewardedVideoAd.gender != null) {
                builder.f = rewardedVideoAd.gender;
            }
            int width = AdUtils.getScreenWidth(rewardedVideoAd.context);
            int height = AdUtils.getScreenHeight(rewardedVideoAd.context);
            builder.o = width;
            builder.p = height;
            builder.s = Boolean.TRUE;
            builder.t = "2";
            builder.a();
            RewardedAdRequestCallback callback = new RewardedAdRequestCallback(rewardedVideoAd);
            rewardedVideoAd.requestThread = new AdRequestThread(builder, callback);
            rewardedVideoAd.requestThread.start();
        }
        return true;
    }

    /**
     * Maps the loaded native ad onto a new MNGNativeObject: text fields, icon and call to action
     * are each copied only when non-null. The badge view is rendered to a bitmap, and the star
     * rating is always set before nativeObjectDidLoad reports the object.
     */
    @Override
    public void onAdLoaded(MNGNativeAd nativeAd) {
        // The perf check reads the response from the adapter's own nativeAd field, not from the
        // callback argument, and a diverted load never calls nativeObjectDidLoad.
        if (perfListener != null && this.nativeAd.getAdResponse().d0 != null) {
            perfListener.nativeAdResponse(this.nativeAd.getAdResponse());
            return;
        }
        if (nativeAd != null) {
            nativeObject = new MNGNativeObject(mContext, this);

            if (nativeAd.getTitle() != null) {
                nativeObject.setTitle(nativeAd.getTitle());
            }

            if (nativeAd.getCategory() != null) {
                nativeObject.setSocialContext(nativeAd.getCategory());
            }

            if (nativeAd.getDescription() != null) {
                nativeObject.setBody(nativeAd.getDescription());
            }

            if(nativeAd.getIconURL() != null){
                nativeObject.setAdIconUrl(nativeAd.getIconURL());
            }

            if(nativeAd.getCallToActionButtonText() != null){
                nativeObject.setCallToAction(nativeAd.getCallToActionButtonText());
            }

            // Only the first screenshot becomes the cover image; a null or empty array leaves the
            // cover unset.
            if(nativeAd.getScreenshotURLs() != null && nativeAd.getScreenshotURLs().length > 0) {
                nativeObject.setAdCoverImageUrl(nativeAd.getScreenshotURLs()[0]);
            }

            nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(mContext)));

            nativeObject.setStarRating(nativeAd.getAverageUserRating());

            nativeObjectDidLoad(nativeObject);

        } else {
            nativeObjectDidFail(new Exception("Native Ad is NULL"));
        }
    }

    @Override
    public void onError(MNGNativeAd nativeAd, Exception e) {
        nativeObjectDidFail(e);
    }

    @Override
    public void onAdClicked(MNGNativeAd nativeAd) {
        onAdClicked();
    }

    /**
     * A diverted load skips infeedDidLoad. Otherwise the reported height is the one saved in
     * createInfeed, not one measured from the view.
     */
    @Override
    public void onInfeedLoaded(MNGAd mngInfeedAd) {
        if (perfListener != null && infeedAd.getAdResponse().d0 != null) {
            perfListener.infeedAdResponse(infeedAd.getAdResponse());
            return;
        }
        infeedDidLoad(infeedAd, mPreferredHeightDP);
    }

    /**
     * Both the failed and the error callbacks end in infeedDidFail with the given exception.
     */
    @Override
    public void onInfeedFailed(MNGAd mngInfeedAd, Exception e) {
        infeedDidFail(e);
    }

    @Override
    public void onInfeedClicked(MNGAd mngInfeedAd) {
        onAdClicked();
    }

    @Override
    public void onInfeedError(MNGAd mngInfeedAd, Exception e) {
        infeedDidFail(e);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdShownSelnoto() {
    }

    /**
     * Shared load callback for banner and interstitial; any other mAdsType falls to default and is
     * ignored.
     */
    @Override
    public void onAdLoaded(MNGAd mngAd) {
        switch (mAdsType) {
            case BANNER:
                if (perfListener != null && bannerAd.getAdResponse().d0 != null) {
                    perfListener.bannerAdResponse(bannerAd.getAdResponse());
                    return;
                }
                // A positive preferred height from the view wins, and zero or less falls back to
                // the size-class height from createBanner. For example, 0 from a view built for a
                // 60-high frame reports 50.
                if (bannerAd.getPreferredHeight() > 0) {
                    bannerDidLoad(bannerAd, bannerAd.getPreferredHeight());
                } else {
                    bannerDidLoad(bannerAd, mPreferredHeightDP);
                }
                break;
            case INTERSTITIAL:
                // For interstitials, the perf check reads the response stored on the ad, and a
                // non-null d0 ends the case without calling interstitialDidLoad.
                if (perfListener != null) {
                    MNGRequestAdResponse response = interstitialAd.response;
                    if (response.d0 != null) {
                        perfListener.interstitialAdResponse(response);
                        break;
                    }
                }
                interstitialDidLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterstitialDisplayed(MNGAd ad) {
    }

    @Override
    public void onInterstitialDismissed(MNGAd ad) {
        interstitialDisappear();
    }

    @Override
    public void onAdClicked(MNGAd mngAd) {
        onAdClicked();
    }

    /**
     * Routes by mAdsType to the matching base class failure call; any other type falls to default
     * and is not reported from here.
     */
    @Override
    public void onError(MNGAd mngAd, Exception e) {
        switch (mAdsType) {
            case BANNER:
                bannerDidFail(e);
                break;
            case INTERSTITIAL:
                interstitialDidFail(e);
                break;
            case NATIVE:
                nativeObjectDidFail(e);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true whenever a response is held, even when the ad was already shown, display is not
     * allowed, or no activity is found; it returns false only when isInterstitialReady fails.
     */
    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            if (interstitialAd.response != null && !interstitialAd.shown && AdUtils.canDisplayAd(interstitialAd.context)) {
                Intent intent = new Intent(interstitialAd.context, MNGInterstitialAdActivity.class);
                // The response and eventAction go into static fields on InterstitialAd rather than
                // onto the intent.
                InterstitialAd.cachedResponse = interstitialAd.response;
                InterstitialAd.cachedAdId = interstitialAd.eventAction;
                try {
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(interstitialAd.context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    interstitialAd.context.startActivity(intent);
                    // These steps run only after startActivity returns, so an
                    // ActivityNotFoundException leaves shown false and the same response can be
                    // tried again.
                    interstitialAd.handler.post(new InterstitialDisplayNotifier(interstitialAd));
                    interstitialAd.shown = true;
                    int savedAdValue = interstitialAd.response.G;
                    // Removing the saved ad id runs on a separate thread, given the response's G
                    // value.
                    new Thread(new SavedAdIdRemover(interstitialAd, savedAdValue)).start();
                } catch (ActivityNotFoundException e) {
                    // no activity available to show the ad
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.response != null;
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        super.setDebugMode(isDebugMode);
        // AdUtils.debugMode is static, so the flag set here applies process-wide and not only to
        // this adapter.
        AdUtils.debugMode = isDebugMode;
    }

    /**
     * Checks the ad fields in the order banner, interstitial, native, infeed, rewarded and tears
     * down only the first one that is set, then calls the base class release.
     */
    @Override
    public void releaseMemory() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        } else if (interstitialAd != null) {
            AdRequestThread requestThread = interstitialAd.requestTask;
            if (requestThread != null) {
                requestThread.cancel();
            }
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is swallowed here.
            try {
                LocalBroadcastManager.getInstance(interstitialAd.context).unregisterReceiver(interstitialAd.messageReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
            interstitialAd.listener = null;
            interstitialAd.response = null;
            interstitialAd = null;
        } else if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;

            // The native object was built from this native ad in onAdLoaded, so it is destroyed
            // along with it.
            if (nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        } else if(infeedAd != null){
            infeedAd.destroy();
            infeedAd = null;
        } else if(rewardedVideoAd != null){
            AdRequestThread requestThread = rewardedVideoAd.requestThread;
            if (requestThread != null) {
                requestThread.cancel();
            }
            try {
                LocalBroadcastManager.getInstance(rewardedVideoAd.context).unregisterReceiver(rewardedVideoAd.receiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
            rewardedVideoAd.response = null;
            rewardedVideoAd.listener = null;
            rewardedVideoAd = null;
        }

        super.releaseMemory();
    }

    /**
     * Wires the native ad into the caller's views in this order: icon, media view, click
     * registration on the container, then viewability and ad choice on the root container. Each
     * step is skipped when its inputs are null.
     */
    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer rootAdView, ViewGroup mediaAdView, ImageView nativeAdIcon, View nativeAdContainer) {

        /**
         *  Icon configuration
         */
        if (nativeAdIcon != null && nativeObject != null) {
            if (nativeObject.getAdIconUrl() != null) {
                nativeObject.displayIcon(nativeAdIcon, nativeObject.getAdIconUrl());
            } else {
                nativeObject.displayIconEmpty(nativeAdIcon);
            }
        }

        /**
         *  Media configuration
         */
        if (nativeAd != null && mediaAdView != null && mContext != null){
            // Old children are removed so that repeated calls leave a single media view in the
            // container.
            mediaAdView.removeAllViews();

            MAdvertiseNativeMedia mediaNativeAdView = new MAdvertiseNativeMedia(mContext);
            mediaNativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAd.setMediaView(mediaNativeAdView);
            mediaAdView.addView(mediaNativeAdView);
        }

        if(nativeAd != null){
            nativeAd.registerViewForInteraction(nativeAdContainer);
        }

        if (rootAdView != null) {
            // The root container is reset before viewability tracking and the ad choice view are
            // attached to it.
            rootAdView.resetContainer();

            if (nativeAd != null) {
                nativeAd.setupViewability(rootAdView);

                if (mContext != null) {
                    MNGAdChoiceView adChoices = nativeAd.getAdChoiceView(mContext);
                    if (adChoices != null) {
                        // Uses the position stored by setAdChoicePosition in createNative, or the
                        // base class position when none was stored.
                        rootAdView.addAdChoice(adChoices, getAdChoicePosition());
                    }
                }
            }
        }
    }

    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady()) {
            // Uses the same activity and the same static slots on InterstitialAd as the
            // interstitial display, so a rewarded display replaces any pending interstitial
            // hand-off.
            if (rewardedVideoAd.response != null && !rewardedVideoAd.shown && AdUtils.canDisplayAd(rewardedVideoAd.context)) {
                Intent intent = new Intent(rewardedVideoAd.context, MNGInterstitialAdActivity.class);
                InterstitialAd.cachedResponse = rewardedVideoAd.response;
                InterstitialAd.cachedAdId = rewardedVideoAd.activityCallback;
                try {
                    if (!(rewardedVideoAd.context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    rewardedVideoAd.context.startActivity(intent);
                    rewardedVideoAd.handler.post(new RewardedDisplayNotifier(rewardedVideoAd));
                    // As with interstitials, shown stays false if startActivity throws, and true
                    // is still returned below.
                    rewardedVideoAd.shown = true;
                    int savedAdValue = rewardedVideoAd.response.G;
                    new Thread(new RewardedSavedAdIdRemover(rewardedVideoAd, savedAdValue)).start();
                } catch (ActivityNotFoundException e) {
                    // no activity available to show the ad
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return rewardedVideoAd != null && rewardedVideoAd.response != null;
    }

    @Override
    public void notfiyAdCompleted(MNGAd mngAd) {
    }

    /**
     * Maps only male and female; any other gender value gives null, which each create method
     * treats as no gender to set. Each create method calls it twice, once to test the value and
     * once to use it.
     */
    public final AdGender convertGender(MNGPreference userPreferences){
        switch (userPreferences.getGender()){
            case MNGGenderMale:
                return AdGender.MALE;
            case MNGGenderFemale:
                return AdGender.FEMALE;
            default:
                return null;
        }
    }


}
