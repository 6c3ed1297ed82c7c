/*
 * Runnable that fails its AmazonBidder with reason "Time Out", which is outcome code 3, if the bid
 * is still pending when it runs.
 */
package normenex.bidding;

import androidx.annotation.NonNull;

public class AmazonTimeoutTask implements Runnable {
    @NonNull
    public final AmazonBidder bidder;

    public AmazonTimeoutTask(@NonNull AmazonBidder bidder) {
        this.bidder = bidder;
    }

    @Override
    public void run() {
        if (bidder.pending) {
            bidder.fail(null, "Time Out");
        }
    }
}
