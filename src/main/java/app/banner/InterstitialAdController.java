/*
 * Ties an interstitial displayable to a local broadcast action made for this controller. The
 * constructor sets the displayable's ad type, builds the action from a fixed prefix plus the
 * current time and registers eventReceiver for it. Senders must broadcast to eventAction with an
 * AdEventType in the "message" extra. A dismissal consumes the ad, clears adDisplayed, unregisters
 * the receiver and tells the adapter. A click runs the displayable's click action and tells the
 * adapter, and other events are ignored.
 */
package app.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mngads.sdk.appsfire.MNGSashimiAdDisplayable;

import app.ads.adapter.MngAdsNativeAdapter;
import app.ads.sdk.banner.listener.InterstitialEventListener;
import com.ads.sdk.ad.event.AdEventType;

import java.sql.Timestamp;

public class InterstitialAdController {

	public InterstitialEventListener listener;

	public Context context;

	public String eventAction;

	public MNGSashimiAdDisplayable adDisplayable;
	
	public BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent must carry an AdEventType here; a null value makes the enum switch throw
			// NullPointerException.
			AdEventType message = (AdEventType) intent.getExtras().getSerializable("message");
			switch (message) {
			case DISMISSED:
				// Closing consumes the ad and clears adDisplayed, so it is no longer treated as
				// shown, and ends this controller's listening.
				adDisplayable.consumeAd();
				adDisplayable.adDisplayed = false;
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

				if (listener != null) {
					((MngAdsNativeAdapter) listener).interstitialDisappear();
				}
				break;
			case CLICKED:

				if (adDisplayable != null) {
					adDisplayable.doClickAction(false);
				}

				if (listener != null) {
					((MngAdsNativeAdapter) listener).onAdClicked();
				}
				break;
			default:
				break;
			}
		}
		
	};

	public InterstitialAdController(Context context, MNGSashimiAdDisplayable adDisplayable) {
		this.context = context;
		this.adDisplayable = adDisplayable;
        adDisplayable.setNativeAdType(1);
		eventAction = "com.mngads.sdk.appsfire.AFInterstitialAd-event-listner " + new Timestamp(System.currentTimeMillis());

		LocalBroadcastManager.getInstance(this.context).registerReceiver(this.eventReceiver, new IntentFilter(eventAction));
	}


}
