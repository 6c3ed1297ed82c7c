/*
 * Forwards any MediaPlayer error to the view's listener, ignoring what and extra. It returns true,
 * so MediaPlayer treats the error as handled and does not call the completion listener.
 */
package app.video.view;

import android.media.MediaPlayer;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final ClickableVideoView videoView;

    public VideoErrorListener(ClickableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (videoView.listener != null) {
            videoView.listener.videoError();
        }

        return true;
    }
}
