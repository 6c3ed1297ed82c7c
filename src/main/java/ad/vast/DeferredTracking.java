/*
 * When run, sends the trackers in the configuration's k list, which VastParser fills with
 * impression trackers. The configuration's y value is used as the playhead and the media file's d
 * as the asset URI. Nothing is sent if the view is no longer attached.
 */
package ad.vast;

import com.mngads.sdk.perf.vast.util.MNGTracker;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;

import java.util.List;

public class DeferredTracking implements Runnable {
	public final VastVideoView view;

	public DeferredTracking(VastVideoView vv) {
		view = vv;
	}

	@Override
	public void run() {
		if (view.attached) {
			TrackingDispatcher dispatcher = view.eventTracker;
			MNGVastConfiguration configuration = view.vastConfiguration;
			List<MNGTracker> trackers = configuration.k;
			Integer playhead = configuration.y;
			dispatcher.sendTrackers(trackers, null, playhead, view.mediaFile.d, view.getContext(), null);
		}
	}
}
