package app.ads.adapter;

import android.util.Log;
import android.view.View;

import com.mngads.listener.MNGBannerListener;
import com.mngads.util.MNGFrame;

import app.shared.common.util.CommonUtils;

public class MngBannerAdListener implements MNGBannerListener {

    public final NormenexBiddingAdapter bridge;

    public MngBannerAdListener(NormenexBiddingAdapter bridge) {
        this.bridge = bridge;
    }

    @Override
    public void bannerDidLoad(View view, int adHeight) {
        // Ends the bid phase and logs the time elapsed since bridge.taskStartTime before the
        // banner is passed on. Both outcomes log at VERBOSE under the Normenex Bidding tag.
        bridge.endBidPhase();
        StringBuilder builder = new StringBuilder().append("Banner Did Load From MNGPerf - End Task In ");
        CommonUtils.logElapsedTime(System.currentTimeMillis(), bridge.taskStartTime, builder, Log.VERBOSE,
                "Normenex Bidding");
        bridge.bannerDidLoad(view, adHeight);
    }

    @Override
    public void bannerResize(MNGFrame mngFrame) {

    }

    @Override
    public void bannerDidFail(Exception e) {
        // On failure, endPerfTaskSecond is called instead of endBidPhase.
        NormenexBiddingAdapter.endPerfTaskSecond(bridge);
        StringBuilder builder = new StringBuilder().append("Banner Did Fail From MNGPerf - End Task In ");
        CommonUtils.logElapsedTime(System.currentTimeMillis(), bridge.taskStartTime, builder, Log.VERBOSE,
                "Normenex Bidding");
        bridge.bannerDidFail(e);
    }
}
