package app.ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback
{
   private final AdManagerAdapter.InterstitialOwner owner;

   public InterstitialCallback(AdManagerAdapter.InterstitialOwner owner)
   {
      this.owner = owner;
   }

   @Override
   public void onAdShowedFullScreenContent()
   {
      // Ready is true only while the ad is on screen. A failure to show or a dismissal clears it.
      owner.adapter.interstitialReady = true;
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error)
   {
      owner.adapter.interstitialReady = false;
      // The flag is cleared before the failure is reported, so a handler that runs during that
      // callback sees false.
      owner.adapter.interstitialDidFail(
      new Exception(error.toString()));
   }

   @Override
   public void onAdDismissedFullScreenContent()
   {
      owner.adapter.interstitialReady = false;
      owner.adapter.interstitialDisappear();
   }
}
