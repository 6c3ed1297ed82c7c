/*
 * Builds the button and attaches it to the video view when run as a posted task on the UI thread.
 */
package selnoto.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mngads.R;

/**
 * Creates the play button over the player; it starts hidden.
 */
public class PlayButtonSetupTask implements Runnable
{
    public final BaseVideoView videoView;

    public PlayButtonSetupTask(final BaseVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void run()
    {
        // JsBridge callbacks dereference playButton, so they need this task to have run first.
        videoView.playButton = new ImageView(videoView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        videoView.playButton.setLayoutParams(layoutParams);
        videoView.playButton.setImageResource(R.drawable.btn_play_video);
        videoView.playButton.setOnClickListener(new PlayButtonClickListener(videoView));
        videoView.addView(videoView.playButton);
        // Hiding is posted rather than done here, so it runs after the button has been added, on a
        // later pass of the message queue.
        videoView.playButton.post(new HidePlayButtonTask(videoView));
    }
}
