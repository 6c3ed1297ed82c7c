/*
 * Passes events from the com.facebook.ads banner to the owning FacebookAdapter. A load reports the
 * owner's current bannerView and preferred height, an error becomes a failure carrying the SDK
 * message, and impressions are ignored.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookBannerListener implements AdListener {

    public final FacebookAdapter owner;

    public FacebookBannerListener(FacebookAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.bannerDidFail(new Exception(adError.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.bannerDidLoad(owner.bannerView, owner.mPreferredHeightDP);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
