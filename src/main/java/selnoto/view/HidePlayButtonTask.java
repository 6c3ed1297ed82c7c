/*
 * Hides the video view's play button when run; playButton must already be set.
 */
package selnoto.view;

import android.view.View;

public class HidePlayButtonTask implements Runnable
{
    public final BaseVideoView videoView;

    public HidePlayButtonTask(final BaseVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void run()
    {
        videoView.playButton.setVisibility(View.GONE);
    }
}
