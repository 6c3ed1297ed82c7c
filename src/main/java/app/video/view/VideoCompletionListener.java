/*
 * Forwards MediaPlayer completion to the view's listener, reading it afresh at each event, and
 * does nothing while that listener is null.
 */
package app.video.view;

import android.media.MediaPlayer;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ClickableVideoView videoView;

    public VideoCompletionListener(ClickableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.listener != null) {
            videoView.listener.videoCompleted();
        }
    }
}
