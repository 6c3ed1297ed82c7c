/*
 * Relays mediation interstitial events to a NormenexBiddingAdapter. Before a load or failure is
 * forwarded, the bid phase or the perf task is closed and the elapsed time is logged; dismissal
 * passes straight through.
 */
package app.ads.adapter;

import android.util.Log;

import com.mngads.listener.MNGInterstitialListener;

import app.util.AppUtils;

public class MngInterstitialListener implements MNGInterstitialListener {
    public final NormenexBiddingAdapter owner;

    public MngInterstitialListener(final NormenexBiddingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void interstitialDidLoad() {
        owner.endBidPhase();
        // Elapsed milliseconds since the owner's taskStartTime; for example, a start of 1000 and a
        // current time of 1450 logs 450.
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Interstitial Did Load From MNGPerf - End Task In " + (System.currentTimeMillis() - owner.taskStartTime));
        owner.interstitialDidLoad();
    }

    @Override
    public void interstitialDidFail(Exception exception) {
        // The failure path calls the static endPerfTaskSecond with the owner instead of
        // endBidPhase.
        NormenexBiddingAdapter.endPerfTaskSecond(owner);
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Interstitial Did Load From MNGPerf - End Task In " + (System.currentTimeMillis() - owner.taskStartTime));
        owner.interstitialDidFail(exception);
    }

    @Override
    public void interstitialDisappear() {
        owner.interstitialDisappear();
    }
}
