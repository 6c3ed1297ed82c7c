/*
 * Turns player event names into tracker sends. Unmute and mute fire the configuration's p and o
 * lists, and the companion events fire the f list of the landscape or portrait companion. Each
 * send uses the player's current progress as the playhead and the media file's d as the asset URI.
 */
package ad.vast;

import app.video.view.event.VideoPlayerListener;

import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.vast.util.MNGTracker;

import java.util.List;

public class VideoEventListener implements VideoPlayerListener {
	public final VastVideoView view;

	public VideoEventListener(VastVideoView vv) {
		view = vv;
	}

	@Override
	public void onEvent(String event) {
		TrackingDispatcher dispatcher;
		List<MNGTracker> trackers;

		// The starting value matches no case in the second switch, so unknown event names reach
		// the default branch and return without sending.
		char c = 65535;
		switch (event) {
			case "video_companion_event_portrait":
				c = 2;
				break;
			case "video_companion_event_landscape":
				c = 1;
				break;
			case "video_audio_event_unmute":
				c = 0;
				break;
			case "video_audio_event_mute":
				c = 3;
				break;
		}
		switch (c) {
			case 0:
				dispatcher = view.eventTracker;
				trackers = view.vastConfiguration.p;
				break;
			case 1:
				dispatcher = view.eventTracker;
				MNGCompanionAdConfiguration companionLandscape = view.vastConfiguration.v;
				trackers = companionLandscape.f;
				break;
			case 2:
				dispatcher = view.eventTracker;
				MNGCompanionAdConfiguration companionPortrait = view.vastConfiguration.w;
				trackers = companionPortrait.f;
				break;
			case 3:
				dispatcher = view.eventTracker;
				trackers = view.vastConfiguration.o;
				break;
			default:
				return;
		}

		// Progress is read when the event arrives, so the playhead reflects that moment.
		Integer playhead = view.videoView.getMediaProgress();
		dispatcher.sendTrackers(trackers, null, playhead, view.mediaFile.d, view.getContext(), null);
	}
}
