/*
 * Loads one ad per adapter instance, keyed by the placement id read from params, and reports the
 * outcome through inherited callbacks. Each create method applies keyword, age, location and
 * gender targeting, calls scheduleTimer with mTimeOut, starts a load and returns true at once. The
 * result arrives later in onAdLoaded or onError, which use mAdsType to choose between
 * bannerDidLoad, interstitialDidLoad, nativeObjectDidLoad and the matching fail method. Banners
 * 250 or taller and interstitials both use sashimiAd, shorter banners use BannerView, and natives
 * use nativeAd. releaseMemory destroys whichever object set is held.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.R;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.sdk.appsfire.MNGSashimiAdDisplayable;
import com.mngads.sdk.listener.MNGNativeAdListener;
import com.mngads.sdk.nativead.MNGAdChoiceView;
import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.sdk.nativead.MNGNativeAdActivity;
import com.mngads.sdk.perf.util.MNGAdSize;
import com.mngads.util.MNGDisplayType;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGPriceType;
import com.mngads.views.MAdvertiseNativeContainer;

import app.banner.BannerView;
import app.banner.InterstitialAdController;
import app.banner.InterstitialNotifier;
import app.banner.NativeAdContainer;
import app.ads.sdk.banner.listener.AdInteractionListener;
import app.ads.sdk.banner.listener.BannerEventListener;
import app.ads.sdk.banner.listener.InterstitialEventListener;
import app.ad.nativeview.NativeAdView;
import ad.interstitial.InterstitialAd;
import app.ads.sdk.core.util.AdGender;
import app.ads.sdk.core.util.AdUtils;
import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

public class MngAdsNativeAdapter extends MNGAdsAdapter

implements MNGNativeAdListener, InterstitialEventListener, //
  BannerEventListener, AdInteractionListener, MNGNativeObjectListener
{

   /**
    * This adapter's own placement id, which each of its loads requests.
    */
   String adId;

   /**
    * Created by loadSashimiAd for banners of height 250 or more and for interstitials;
    * onAdLoaded's BANNER case and displayInterstitial read it, so they need a prior load through
    * one of those paths.
    */
   MNGSashimiAdDisplayable sashimiAd;
   NativeAdContainer bannerView;
   /**
    * Set only by createNative; registerViewForInteraction reads its icon URL and ad-choice view
    * and binds views to it.
    */
   MNGNativeAd nativeAd;
   MNGNativeObject nativeObject;
   /**
    * Stored by createBanner, where only its width is read to size the 50- or 90-high BannerView.
    */
   MNGFrame frame;
   /**
    * BannerView used for banners under 250 high; releaseMemory cancels its refresh and frees its
    * container.
    */
   BannerView banner;
   InterstitialAdController interstitial;

   public MngAdsNativeAdapter(HashMap<String, String> params,
   Context context, Handler handler, int timeout)
   {
      super(params, context, handler, timeout);
      // A missing "s" entry leaves adId null, which hasValidIds rejects.
      this.adId = params.get("s");
   }

   /**
    * Every create method returns false without loading anything when the adapter's id is null or
    * empty.
    */
   boolean hasValidIds()
   {
      if ((adId == null) || adId.equals(""))
      {
         AppUtils.log(0, TAG,
         "verify your ids");
         return false;
      }
      return true;
   }

   @Override
   public void onBannerPresented(NativeAdContainer adView)
   {
   }

   @Override
   public void onAdClicked(NativeAdContainer adView)
   {
      onAdClicked();
   }

   /**
    * Chooses the ad kind from the requested height and returns true once a load has started,
    * before any result; e.g. height 300 takes the rectangle path, height 50 or less gives a
    * 50-high BannerView, and height 100 falls to the 90-high one.
    */
   @Override
   public boolean createBanner(MNGFrame bannerSize,
   MNGPreference adInfo)
   {
      if (!hasValidIds()) return false;
      frame = bannerSize;
      if (bannerSize.getHeight() >= 250)
      {
         // This value is overwritten with 250 when onAdLoaded reports the rectangle, so
         // bannerDidLoad always gets 250 on this path.
         mPreferredHeightDP = frame.getHeight();
         loadSashimiAd(adInfo);
      } else
      {
         if (bannerSize.getHeight() <= 50)
         {
            mPreferredHeightDP = 50;
            banner = new BannerView(mContext,
            MNGAdSize.getMNGAdsHeight50Banner(
            frame.getWidth()));
         } else
         {
            mPreferredHeightDP = 90;
            banner = new BannerView(mContext,
            MNGAdSize.getMNGAdsHeight90Banner(
            frame.getWidth()));
         }
         banner.setRefreshAutomatically(false);
         banner.setHimonoListener(this);
         // Targeting is optional: a null adInfo, an empty keyword, age -1, a null location or any
         // gender other than male or female leaves that setting untouched.
         if (adInfo != null)
         {
            if (adInfo.getKeyword() != null && !adInfo.getKeyword().isEmpty())
            {
               banner.setKeyWord(adInfo.getKeyword());
            }
            if (adInfo.getAge() != -1)
            {
               banner.setAge("" + adInfo.getAge());
            }
            if (adInfo.getLocation() != null)
            {
               banner.setLocation(adInfo.getLocation());
            }
            switch (adInfo.getGender())
            {
               case MNGGenderMale:
                  banner.setGender(AdGender.MALE);
                  break;

               case MNGGenderFemale:
                  banner.setGender(AdGender.FEMALE);
                  break;
            }
         }
         scheduleTimer(mTimeOut);
         banner.loadAd(adId);
      }
      return true;
   }

   /**
    * Returns true once the native load has started; the ad-choice position is stored only when
    * adInfo is given, for registerViewForInteraction to use later.
    */
   @SuppressWarnings("incomplete-switch")
   @Override
   public boolean createNative(MNGPreference adInfo, boolean isSash)
   {
      if (!hasValidIds()) return false;
      nativeAd = new MNGNativeAd(mContext, adId);
      nativeAd.setNativeAdListener(this);
      // Uses the same optional targeting rules as createBanner; gender values other than male or
      // female are left unset, which the incomplete-switch suppression covers.
      if (adInfo != null)
      {
         if (adInfo.getKeyword() != null && !adInfo.getKeyword().isEmpty())
         {
            nativeAd.setKeyWord(adInfo.getKeyword());
         }
         if (adInfo.getAge() != -1)
         {
            nativeAd.setAge("" + adInfo.getAge());
         }
         if (adInfo.getLocation() != null)
         {
            nativeAd.setLocation(adInfo.getLocation());
         }
         switch (adInfo.getGender())
         {
            case MNGGenderMale:
               nativeAd.setGender(AdGender.MALE);
               break;

            case MNGGenderFemale:
               nativeAd.setGender(AdGender.FEMALE);
               break;
         }

         setAdChoicePosition(adInfo.getAdChoicePosition());
      }
      scheduleTimer(mTimeOut);
      nativeAd.loadAd();
      return true;
   }

   /**
    * Shared by the tall-banner and interstitial paths: it replaces sashimiAd with a fresh object
    * whose listener is this adapter, so onAdLoaded and onError tell the two uses apart only by
    * mAdsType.
    */
   private void loadSashimiAd(MNGPreference adInfo)
   {
      sashimiAd = new MNGSashimiAdDisplayable(
      mContext, adId);
      sashimiAd.setNativeAdListener(this);
      if (adInfo != null)
      {
         if (adInfo.getKeyword() != null && !adInfo.getKeyword().isEmpty())
         {
            sashimiAd.setKeyWord(adInfo.getKeyword());
         }
         if (adInfo.getAge() != -1)
         {
            sashimiAd.setAge("" + adInfo.getAge());
         }
         if (adInfo.getLocation() != null)
         {
            sashimiAd.setLocation(adInfo.getLocation());
         }
         switch (adInfo.getGender())
         {
            case MNGGenderMale:
               sashimiAd.setGender(AdGender.MALE);
               break;

            case MNGGenderFemale:
               sashimiAd.setGender(AdGender.FEMALE);
               break;
         }
      }
      scheduleTimer(mTimeOut);
      sashimiAd.loadAd();
   }

   @Override
   public boolean createInterstitial(MNGPreference adInfo,
   boolean isSash)
   {
      if (!hasValidIds()) return false;
      loadSashimiAd(adInfo);
      return true;
   }

   /**
    * Returns false until a load path has created sashimiAd; after that the answer is its
    * isAdLoaded.
    */
   @Override
   public boolean isInterstitialReady()
   {
      if (sashimiAd != null) return sashimiAd.isAdLoaded();
      return false;
   }

   /**
    * Returns false only when isInterstitialReady is false; once ready it returns true even if no
    * activity starts, because the start conditions can fail and exceptions are swallowed.
    */
   @Override
   public boolean displayInterstitial()
   {
      if (isInterstitialReady())
      {
         MNGSashimiAdDisplayable displayable = sashimiAd;
         InterstitialAdController previous = displayable.e_4;
         if (previous != null)
         {
            // stop listening for events of the previous interstitial
            LocalBroadcastManager.getInstance(previous.context)
            .unregisterReceiver(previous.eventReceiver);
         }
         // The new controller is stored back in e_4 so that the next call can find it and
         // unregister its receiver.
         InterstitialAdController controller = new InterstitialAdController(
         displayable.a_4, displayable);
         displayable.e_4 = controller;
         interstitial = controller;
         controller.listener = this;
         // The activity starts only when the ad is loaded, b is still false and
         // AdUtils.canDisplayAd allows it; because b is set true after a successful start, a
         // second call on the same displayable starts nothing.
         if (controller.adDisplayable.isAdLoaded()
         && !controller.adDisplayable.b
         && AdUtils.canDisplayAd(controller.context))
         {
            try
            {
               String identifier = controller.eventAction;
               if (identifier != null)
               {
                  // The event action and ad response go into static fields of InterstitialAd
                  // before the activity starts; a null value leaves the earlier cached one in
                  // place.
                  InterstitialAd.cachedAdId = identifier;
               }
               if (controller.adDisplayable.getAdResponse() != null)
               {
                  InterstitialAd.cachedResponse =
                  controller.adDisplayable.getAdResponse();
               }
               Intent intent = new Intent(controller.context,
               MNGNativeAdActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("icon", controller.adDisplayable.c);
               bundle.putString("screenshot", controller.adDisplayable.d);
               intent.putExtra("bundle_ad_extra", bundle);
               // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
               // context that is not an Activity; without it startActivity throws.
               if (!(controller.context instanceof Activity))
               {
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               }
               try
               {
                  controller.context.startActivity(intent);
                  MNGSashimiAdDisplayable shown = controller.adDisplayable;
                  // b is set and the notifier posted only after startActivity returns, so a failed
                  // start leaves the displayable able to try again.
                  shown.b = true;
                  shown.getHandler().post(
                  new InterstitialNotifier(controller));
               } catch (ActivityNotFoundException e)
               {
                  // a failure to show is ignored
               }
            } catch (Exception e)
            {
               // a failure to show is ignored
            }
         }
         return true;
      }
      return false;
   }

   @Override
   public void onAdLoaded(MNGNativeAd ad)
   {
      // The listener callback does not say which kind of ad loaded, so the inherited mAdsType
      // picks the result to report; a type outside these three cases reports nothing.
      switch (mAdsType)
      {
         case BANNER:
            mPreferredHeightDP = 250;
            MNGAdSize rectangleSize =
            MNGAdSize.getMNGAdsSizeHeight250Rectangle();
            // Any container from an earlier load is destroyed before the new one is stored in f,
            // so only the newest is kept.
            if (sashimiAd.f != null)
            {
               sashimiAd.f.destroy();
            }
            bannerView = new NativeAdContainer(sashimiAd.a_4, sashimiAd,
            rectangleSize,
            NativeAdView.Style.Extended);
            sashimiAd.f = bannerView;
            bannerView.eventListener = this;
            if (bannerView.pendingLoad)
            {
               bannerView.pendingLoad = false;
            }
            bannerDidLoad(bannerView.adView, mPreferredHeightDP);
            break;

         case INTERSTITIAL:
            interstitialDidLoad();
            break;

         case NATIVE:
            // Maps the loaded ad onto a generic native object; for example, the category becomes
            // the social context and isFree picks MNGPriceTypeFree over MNGPriceTypePayable.
            MNGNativeObject nativeObject = new MNGNativeObject(mContext, this);
            nativeObject.setTitle(ad.getTitle());
            nativeObject.setSocialContext(
            ad.getCategory());
            nativeObject.setBody(ad.getDescription());
            nativeObject.setCallToAction(
            ad.getCallToActionButtonText());
            nativeObject.setStarRating(
            ad.getAverageUserRating());
            nativeObject.setAdIconUrl(ad.getIconURL());
            nativeObject.setPriceText(ad.getPrice());
            nativeObject.setPriceType(
            ((ad.isFree()) ? MNGPriceType.MNGPriceTypeFree : MNGPriceType.MNGPriceTypePayable));
            // Only the first screenshot is used as the cover image, and none is set when the array
            // is null or empty.
            if (ad.getScreenshotURLs() != null &&
            ad.getScreenshotURLs().length > 0)
            {
               nativeObject.setAdCoverImageUrl(
               ad.getScreenshotURLs()[0]);
            }
            nativeObject.setBadge(
            BitmapFactory.decodeResource(mContext.getResources(),
            R.drawable.adbadgedark));
            nativeObject.setUseDefaultBadge(false);
            nativeObject.setDisplayType(
            MNGDisplayType.MNGDisplayTypeAppInstall);
            this.nativeObject = nativeObject;
            nativeObjectDidLoad(nativeObject);
            break;
      }
   }

   @Override
   public void onAdClicked(MNGNativeAd ad)
   {
      onAdClicked();
   }

   @Override
   public void onError(MNGNativeAd ad, Exception error)
   {
      // Routes the error by mAdsType to the matching fail method; any other type drops it.
      switch (mAdsType)
      {
         case BANNER:
            bannerDidFail(error);
            break;

         case INTERSTITIAL:
            interstitialDidFail(error);
            break;

         case NATIVE:
            nativeObjectDidFail(error);
            break;
      }
   }

   /**
    * Each step checks its own inputs, so a null view or a missing native ad skips only that step;
    * with nativeAd null nothing is bound except possibly the empty icon.
    */
   @Override
   public void registerViewForInteraction(
   MAdvertiseNativeContainer container,
   ViewGroup mediaView,
   ImageView iconView, View callToActionView)
   {
      if (iconView != null && nativeObject != null)
      {
         if (nativeAd != null && nativeAd.getIconURL() != null)
         {
            nativeObject.displayIcon(iconView,
            nativeAd.getIconURL());
         } else
         {
            nativeObject.displayIconEmpty(iconView);
         }
      }
      if (nativeAd != null && mediaView != null)
      {
         nativeAd.setMediaContainer(mediaView);
      }
      if (nativeAd != null)
      {
         nativeAd.registerViewForInteraction(callToActionView);
      }
      if (nativeAd != null && container != null)
      {
         // The container is reset on every call before the ad-choice view is added at the position
         // that createNative stored.
         container.resetContainer();
         MNGAdChoiceView adChoiceView = nativeAd.getAdChoiceView(
         mContext);
         if (adChoiceView != null)
         {
            container.addAdChoice(adChoiceView, getAdChoicePosition());
         }
      }
   }

   /**
    * Frees only the first held set, checked in the order sashimiAd, banner, nativeAd, then always
    * calls super.releaseMemory; each branch nulls the fields it destroys.
    */
   @Override
   public void releaseMemory()
   {
      if (sashimiAd != null)
      {
         sashimiAd.destroy();
         sashimiAd = null;
         if (bannerView != null)
         {
            bannerView.destroy();
            bannerView = null;
         }
      } else if (banner != null)
      {
         banner.cancelRefresh();
         if (banner.nativeAdContainer != null)
         {
            // The container's ad view is taken off the banner before the container is destroyed.
            if (banner.nativeAdContainer.adView != null)
            {
               banner.removeView(banner.nativeAdContainer.adView);
            }
            banner.nativeAdContainer.destroy();
            banner.nativeAdContainer = null;
         }
         if (banner.adDisplayable != null)
         {
            banner.adDisplayable.destroy();
         }
         banner = null;
      } else if (nativeAd != null)
      {
         nativeAd.destroy();
         nativeAd = null;
         if (nativeObject != null)
         {
            nativeObject.destroy();
            nativeObject = null;
         }
      }
      super.releaseMemory();
   }

   @Override
   public void setDebugMode(boolean debugOn)
   {
      super.setDebugMode(debugOn);
      if (AdUtils.debugMode)
      {
      }
   }
}
