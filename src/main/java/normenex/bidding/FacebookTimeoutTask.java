/*
 * Runnable posted by FacebookBidder.startTimeout. It fails a still-pending request with "timeout",
 * which the bidder records as outcome code 3.
 */
package normenex.bidding;

import androidx.annotation.NonNull;

public class FacebookTimeoutTask implements Runnable {
    @NonNull
    public final FacebookBidder bidder;

    public FacebookTimeoutTask(@NonNull FacebookBidder bidder) {
        this.bidder = bidder;
    }

    @Override
    public void run() {
        if (bidder.pending) {
            bidder.fail("timeout");
        }
    }
}
