/*
 * Passes MNG native results to the NormenexBiddingAdapter. On success it first ends the bid phase
 * through the bridge; on failure it calls the static endPerfTaskSecond before forwarding.
 */
package app.ads.adapter;

import com.mngads.MNGNativeObject;
import com.mngads.listener.MNGNativeListener;

public class MngNativeAdListener implements MNGNativeListener {

    public final NormenexBiddingAdapter bridge;

    public MngNativeAdListener(NormenexBiddingAdapter bridge) {
        this.bridge = bridge;
    }

    @Override
    public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
        bridge.endBidPhase();
        bridge.nativeObjectDidLoad(nativeObject);
    }

    @Override
    public void nativeObjectDidFail(Exception error) {
        NormenexBiddingAdapter.endPerfTaskSecond(bridge);
        bridge.nativeObjectDidFail(error);
    }
}
