/*
 * Clicking the play button hides it and reloads the local player page, whose finished load then
 * triggers play() through AdWebViewClient.
 */
package selnoto.view;

import android.view.View;

public class PlayButtonClickListener implements View.OnClickListener
{
    public final BaseVideoView videoView;

    public PlayButtonClickListener(final BaseVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v)
    {
        videoView.playButton.setVisibility(View.GONE);
        videoView.webView.loadUrl("file:android_asset/www/selnoto_player.html");
    }
}
