/*
 * Receives the Smart bidding manager's answer for one SmartBidder. A loaded bid ends the request
 * as a success and passes the response to the bidder's listener. A load failure goes through the
 * bidder's fail with "Failed To Load", which records outcome code 2.
 */
package normenex.bidding;

import android.util.Log;
import androidx.annotation.NonNull;

import app.util.AppUtils;

import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.headerbidding.SASBiddingManager;

public class SmartBiddingListener implements SASBiddingManager.SASBiddingManagerListener {

    @NonNull
    public final SmartBidder bidder;

    public SmartBiddingListener(@NonNull SmartBidder bidder) {
        this.bidder = bidder;
    }

    @Override
    public void onBiddingManagerAdLoaded(SASBiddingAdResponse adResponse) {
        // Only the first end of the request acts here, so a bid that arrives after a timeout is
        // dropped. The end-time log is written only when trackTiming is set.
        if ( bidder.pending) {
            bidder.pending = false;
            if ( bidder.timeoutHandler != null) {
                bidder.timeoutHandler.removeCallbacks( bidder.timeoutTask);
                bidder.timeoutHandler = null;
                bidder.timeoutTask = null;
            }
            if ( bidder.trackTiming) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart Load - End Task In " + (System.currentTimeMillis() -  bidder.startTime) / 1000f);
                if ( bidder.stackHB != null) {
                    bidder.stackHB.onEnd("1");
                }
            }
            if ( bidder.listener != null) {
                bidder.listener.loadSmart(adResponse, bidder.adUnitId,  bidder.stackHB);
            }
            bidder.listener = null;
        }
    }

    @Override
    public void onBiddingManagerAdFailedToLoad(Exception e) {
         bidder.fail("Failed To Load");
     }
}
