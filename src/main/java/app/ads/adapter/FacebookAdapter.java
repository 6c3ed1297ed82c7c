/*
 * Bridges Facebook Audience Network ads into the MNG mediation adapter base class for banner,
 * interstitial, rewarded video and native formats. Each create method checks the placement id
 * taken from the parameters, starts the base-class timer, then loads a Facebook ad. The listener
 * for that ad is given this adapter and reports results back through it. The ad objects and the
 * nativeBanner flag are public so those listeners can read them; FacebookNativeListener reads
 * nativeBanner to choose which native ad to copy. The show and ready methods return false until a
 * create call has made the matching ad, and releaseMemory tears down at most one ad per call.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import app.util.AppUtils;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.exceptions.MAdvertiseBlockedByGDPRException;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;
import com.mngads.views.MAdvertiseNativeContainer;

import java.util.HashMap;

public class FacebookAdapter extends MNGAdsAdapter implements MNGNativeObjectListener {


    //Banner
    public AdView bannerView;
    /**
     * Each field stays null until its format's create method runs, which replaces it with a new
     * ad; the ready and show checks rely on that null.
     */
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedVideoAd;

    public String placementId;
    /**
     * Set by FacebookNativeListener after a native load and destroyed together with its native ad
     * in releaseMemory.
     */
    public MNGNativeObject nativeObject;

    /**
     * Recorded by createNative before validation; true selects NativeBannerAd and false selects
     * NativeAd, both here and in the native listener.
     */
    public boolean nativeBanner;


    public FacebookAdapter(HashMap<String, String> parameters, Context context,
                           Handler handler, int networkTimeout) throws MAdvertiseBlockedByGDPRException {
        super(parameters, context, handler,networkTimeout);

        // May be null or empty; every create method checks it through isPlacementIdValid and
        // refuses to load in that case.
        placementId = mParameters.get("placementId");

        // Consent is enforced only when the checkConsent parameter is exactly "1"; in that case a
        // disabled vendor makes construction fail with the GDPR exception instead of producing an
        // adapter.
        if(TextUtils.equals(mParameters.get("checkConsent"),"1") &&  ! MNGUtils.vendorEnabled(context, "Facebook Audience Network")){
            throw (new MAdvertiseBlockedByGDPRException("Facebook audience is disabled because vendors is disabled in cmp."));
        }

        // Initialization is skipped when the SDK reports it is already initialized for this
        // context.
        if(!com.facebook.ads.AudienceNetworkAds.isInitialized(mContext)){
            AudienceNetworkAds.initialize(context);
        }
    }

    //MADVERTISE API

    //Banner
    @Override
    public boolean createBanner(MNGFrame bannerFrame, MNGPreference preference) {
        if (!isPlacementIdValid())
            return false;

        AdSize size;

        // Picks a Facebook size from the frame height: below 90 gives 50, 90 to 249 gives 90, and
        // 250 or more gives the 250 rectangle. A 120-high frame therefore yields BANNER_HEIGHT_90
        // with a preferred height of 90 dp.
        if(bannerFrame.getHeight() < 90){
            mPreferredHeightDP = 50;
            size = AdSize.BANNER_HEIGHT_50;
        }else if( bannerFrame.getHeight() < 250){
            mPreferredHeightDP = 90;
            size= AdSize.BANNER_HEIGHT_90;
        }else{
            mPreferredHeightDP = 250;
            size = AdSize.RECTANGLE_HEIGHT_250;
        }

        bannerView = new AdView(mContext, placementId, size);
        // The timer is started before loadAd so it is running when the request goes out; results
        // arrive through the listener, which holds this adapter.
        scheduleTimer(mTimeOut);
        bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(new FacebookBannerListener(this)).build());
        return true;
    }

    //Interstitial
    @Override
    public boolean createInterstitial(MNGPreference pref, boolean viewAbility) {
        if (!isPlacementIdValid())
            return false;

        interstitialAd = new InterstitialAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(this)).build());
        return true;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded());
    }

    @Override
    public boolean showRewardedVideo() {
        // Unlike displayInterstitial, showing a rewarded video also requires the adapter's context
        // to be an Activity; otherwise false is returned and nothing is shown.
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedVideoAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!isPlacementIdValid())
            return false;

        rewardedVideoAd = new RewardedVideoAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new FacebookRewardedListener(this)).build());

        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        if (interstitialAd != null)
            return interstitialAd.isAdLoaded();
        else
            return false;
    }

    //Native
    @Override
    public boolean createNative(MNGPreference preference, boolean nativeBanner) {
        // Stored before the placement check, so the flag reflects this request even when the
        // method returns false.
        this.nativeBanner = nativeBanner;

        if (!isPlacementIdValid())
            return false;

        // A null preference leaves the current ad choice position unchanged.
        if (preference != null) {
            this.setAdChoicePosition(preference.getAdChoicePosition());
        }

        if(nativeBanner) {
            nativeBannerAd = new NativeBannerAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(this)).build());
        }else {
            nativeAd = new NativeAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(this)).build());
        }


        return true;
    }

    //Native Binding
    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer nativeContainer, ViewGroup mediaViewGroup, ImageView iconImageView, View containerView) {

        // The full native layout needs both a native ad and a media container. The container's old
        // children are removed and replaced by a single centered MediaView that fills it.
        if(nativeAd != null && mediaViewGroup != null) {

            mediaViewGroup.removeAllViews();

            MediaView mediaView = new MediaView(mContext);
            mediaView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            mediaView.setGravity(Gravity.CENTER);

            mediaViewGroup.addView(mediaView);
            mediaViewGroup.requestLayout();

            // Click registration happens only when an icon view is given; without one, the media
            // view is added but nothing is registered.
            if(iconImageView != null){
                nativeAd.registerViewForInteraction(
                        containerView,
                        mediaView,
                        iconImageView);
            }

            // The container is reset before the Facebook ad options view is added at the stored ad
            // choice position.
            if(nativeContainer != null){
                nativeContainer.resetContainer();
                nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeAd, null),getAdChoicePosition());
            }
        }else{
            // Reached when there is no native ad or no media container. A native banner ad is
            // bound with only the icon and never gets a media view.
            if(nativeBannerAd != null) {
                if (iconImageView != null) {
                    nativeBannerAd.registerViewForInteraction(
                            containerView,
                            iconImageView);
                }
                if (nativeContainer != null) {
                    nativeContainer.resetContainer();
                    nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeBannerAd, null), getAdChoicePosition());
                }
            }
        }


    }

    //validations
    private boolean isPlacementIdValid() {
        // A null or empty id is logged and rejected, so no request is made.
        if(placementId == null || placementId.equals("")) {
            AppUtils.log(0, TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    //Memory Management
    @Override
    public void releaseMemory() {
        // Checks the ads in the order banner, interstitial, native, native banner, rewarded and
        // destroys only the first one that is set. The two native formats first unregister their
        // views and also destroy the stored native object.
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }else if(interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }else if(nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
            if(nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        }else if(nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd= null;
        if(nativeObject != null) {
            nativeObject.destroy();
            nativeObject = null;
        }
        }else if(rewardedVideoAd != null){
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        // The base-class release runs in every case, even when no ad was set.
        super.releaseMemory();
    }


}
