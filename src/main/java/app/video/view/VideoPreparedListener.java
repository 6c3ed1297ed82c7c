/*
 * Forwards MediaPlayer's prepared event to the view's listener, reading it afresh at each event,
 * and does nothing while it is null.
 */
package app.video.view;

import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ClickableVideoView videoView;

    public VideoPreparedListener(ClickableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView.listener != null) {
            videoView.listener.videoPrepared();
        }
    }
}
