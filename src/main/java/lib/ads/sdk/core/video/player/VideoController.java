/*
 * State shared between a VideoPlayerView and its VAST handling. The player builds one controller
 * for itself in its constructor and reads the configuration and the companions from it. Companion
 * events go out through dispatch.
 */
package lib.ads.sdk.core.video.player;

import ad.vast.CompanionWebView;

import app.video.view.event.VideoPlayerListener;

import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a VAST player beyond the media: the configuration, the portrait (primary) and landscape
 * (secondary) companions, and the listeners of the player's named events.
 */
public class VideoController {
    public MNGVastConfiguration vastConfiguration;
    public CompanionWebView primaryCompanion;
    public CompanionWebView secondaryCompanion;
    public final List<VideoPlayerListener> listeners = new ArrayList<>();
    public final VideoPlayerView player;

    public VideoController(VideoPlayerView player) {
        this.player = player;
    }

    /**
     * A companion web view for the configuration, or null when there is none.
     */
    public CompanionWebView createCompanion(MNGCompanionAdConfiguration configuration,
                                            CompanionWebView.CompanionAdListener listener) {
        if (configuration == null) {
            return null;
        }
        // Built with the player's context, so the companion belongs to the same screen as the
        // video.
        return new CompanionWebView(player.getContext(), configuration, listener);
    }

    public void dispatch(String event) {
        // Iterates over a copy, so a listener may add or remove listeners while an event is being
        // delivered.
        for (VideoPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
