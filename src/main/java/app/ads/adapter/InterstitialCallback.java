/*
 * Mirrors full-screen events into the owner's interstitialReady flag, setting it true once content
 * shows and false after a show failure or a dismissal, and passes failures and dismissals on to
 * the owner.
 */
package app.ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback
{
   private final AdManagerAdapter owner;

   public InterstitialCallback(AdManagerAdapter owner)
   {
      this.owner = owner;
   }

   @Override
   public void onAdShowedFullScreenContent()
   {
      owner.interstitialReady = true;
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error)
   {
      // The flag is cleared before interstitialDidFail runs, so the owner already reads false
      // during that call.
      owner.interstitialReady = false;
      owner.interstitialDidFail(
      new Exception(error.toString()));
   }

   @Override
   public void onAdDismissedFullScreenContent()
   {
      owner.interstitialReady = false;
      owner.interstitialDisappear();
   }
}
