/*
 * A single-method callback; VideoController.dispatch calls onEvent on each registered listener, in
 * order.
 */
package app.video.view.event;

/**
 * Receives the player's named events ("video_audio_event_mute", "video_companion_event_portrait"
 * ...).
 */
public interface VideoPlayerListener {
    void onEvent(String event);
}
