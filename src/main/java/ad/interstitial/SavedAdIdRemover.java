/*
 * Runnable that, when run, builds an AdEventLogger on the ad's context and clears the given ad id
 * under the "interstitial_ad_id" key.
 */
package ad.interstitial;

import com.ads.sdk.ad.event.AdEventLogger;

public class SavedAdIdRemover implements Runnable {
    public final InterstitialAd ad;
    public final int adId;

    public SavedAdIdRemover(InterstitialAd ad, int adId) {
        this.ad = ad;
        this.adId = adId;
    }

    @Override
    public void run() {
        (new AdEventLogger(this.ad.context)).clear(this.adId, "interstitial_ad_id");
    }
}
