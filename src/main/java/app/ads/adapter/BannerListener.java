/*
 * Relays banner events to its AdManagerAdapter owner: a load passes the owner's bannerView and
 * mPreferredHeightDP to bannerDidLoad, a failure reaches bannerDidFail as an Exception holding the
 * error text, and a click runs the base handler, then the owner's onAdClicked.
 */
package app.ads.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class BannerListener extends AdListener
{
   private final AdManagerAdapter owner;

   public BannerListener(AdManagerAdapter owner)
   {
      this.owner = owner;
   }

   @Override
   public void onAdLoaded()
   {
      owner.bannerDidLoad(
      owner.bannerView,
      owner.mPreferredHeightDP);
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error)
   {
      owner.bannerDidFail(new Exception(error.toString()));
   }

   @Override
   public void onAdClicked()
   {
      super.onAdClicked();
      owner.onAdClicked();
   }
}
