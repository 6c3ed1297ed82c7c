/*
 * Runnable posted by SmartBidder.startTimeout that fails a still-pending request with "Time Out",
 * which is outcome code 3.
 */
package normenex.bidding;

import androidx.annotation.NonNull;

public class SmartTimeoutTask implements Runnable {
    @NonNull
    public final SmartBidder bidder;
    public SmartTimeoutTask(@NonNull SmartBidder bidder) {
        this.bidder = bidder;
    }

    @Override
    public void run() {
        if (bidder.pending) {
            bidder.fail("Time Out");
        }
    }
}
