/*
 * Passes events from the in-feed ad view to its AdManagerAdapter. A load reports the owner's
 * infeedView and preferred height, and a failure carries the SDK error text.
 */
package app.ads.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class InfeedListener extends AdListener {
	public final AdManagerAdapter owner;

	public InfeedListener(AdManagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded() {
		owner.infeedDidLoad(owner.infeedView, owner.mPreferredHeightDP);
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		owner.infeedDidFail(new Exception(error.toString()));
	}

	@Override
	public void onAdClicked() {
		owner.onAdClicked();
	}
}
