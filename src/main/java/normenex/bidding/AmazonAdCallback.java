package normenex.bidding;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdCallback;

/**
 * Passed to DTBAdRequest.loadAd for banner and interstitial bid requests.
 */
public class AmazonAdCallback implements DTBAdCallback {

    public AmazonAdCallback(@NonNull AmazonBidder bidder) {
    }
}
