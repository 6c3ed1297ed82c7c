/*
 * Relays mediation infeed results to a NormenexBiddingAdapter. A load closes the bid phase before
 * the view and its height are passed on. A failure ends the perf task and logs the owner's
 * perfStack before the exception is forwarded.
 */
package app.ads.adapter;

import android.view.View;

import com.mngads.listener.MNGInfeedListener;

public class MngInfeedListener implements MNGInfeedListener {

    public final NormenexBiddingAdapter owner;

    public MngInfeedListener(final NormenexBiddingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void infeedDidLoad(View infeed, int height) {
        owner.endBidPhase();
        owner.infeedDidLoad(infeed, height);
    }

    @Override
    public void infeedDidFail(Exception exception) {
        NormenexBiddingAdapter.endPerfTaskSecond(owner);
        owner.logStack(owner.perfStack);
        owner.infeedDidFail(exception);
    }
}
