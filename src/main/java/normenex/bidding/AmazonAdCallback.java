package normenex.bidding;

import android.util.Log;
import androidx.annotation.NonNull;

import app.util.AppUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

/**
 * Passed to DTBAdRequest.loadAd for banner and interstitial bid requests. Turns Amazon's answer
 * into a single success or failure on the owning AmazonBidder.
 */
public class AmazonAdCallback implements DTBAdCallback {

    @NonNull
    public final AmazonBidder bidder;

    public AmazonAdCallback(@NonNull AmazonBidder bidder) {
        this.bidder = bidder;
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse adResponse) {
        // A bid arriving after a timeout or failure is ignored because pending is already false.
        if (bidder.pending) {
            bidder.pending = false;
            if (bidder.timeoutHandler != null) {
                bidder.timeoutHandler.removeCallbacks(bidder.timeoutTask);
                bidder.timeoutHandler = null;
                bidder.timeoutTask = null;
            }
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon Load - End Task In " + (System.currentTimeMillis() - bidder.startTime) / 1000f);
            if (bidder.trackTiming && bidder.stackHB != null) {
                bidder.stackHB.onEnd("1");
            }
            if (bidder.listener != null) {
                bidder.listener.loadAmazon(adResponse, bidder.adUnitId, bidder.stackHB);
            }
            bidder.listener = null;
        }
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        bidder.fail(adError, "Failed To Load");
    }
}
