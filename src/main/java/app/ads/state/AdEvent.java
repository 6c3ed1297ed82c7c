package app.ads.state;

/**
 * Lifecycle and playback events an ad session can report.
 */
public enum AdEvent {
	ad_session_in_progress,//ad session is in progress.
	ad_session_not_started,//ad session has not started yet.
	error, user_close,
	completed, cancelled, stopped, pause, video_start, resumed, skipped,
}
