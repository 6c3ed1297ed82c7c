/*
 * Owns one MediaPlayer at a time: setMediaData creates it and release frees it. The SurfaceView's
 * callbacks attach and detach the display as the surface comes and goes. Playback is driven from
 * outside: after videoPrepared the caller calls resume(). resume() starts the player and a
 * main-thread task that reports progress until pause, completion, error or release removes it. On
 * completion, the orientation's companion from the controller is laid over the video and announced
 * to the controller's event listeners.
 */
package lib.ads.sdk.core.video.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.vast.CompanionWebView;

import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.video.util.MNGVideoSettings;

import java.io.IOException;

/**
 * Plays one ad video with MediaPlayer on a SurfaceView and reports to its VideoListener:
 * prepared, the first start and later resumes, progress every 250 ms while playing, pauses,
 * buffering, clicks, completion and errors. After completion it shows the companion of the
 * current orientation, if any.
 */
public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    public interface VideoListener {
        void videoPrepared();

        void videoPlay(boolean isStart);

        void videoProgress(int progress);

        void videoPaused();

        void videoResumed();

        void videoCompleted();

        void videoError();

        void videoClicked();

        void volumeChange(float volume);

        void videoBufferStart();

        void videoBufferEnd();
    }

    public interface VideoInfoListener {
    }

    /**
     * Four progress reports per second while playing.
     */
    public static final int PROGRESS_INTERVAL_MS = 250;

    public final MNGVideoSettings videoSettings;
    public final VideoController controller;
    public final SurfaceView surfaceView;
    /**
     * Bound to the main looper, so progress reports arrive on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer;
    public VideoListener videoListener;
    /**
     * True from onPrepared until the next release; every player call below checks it first.
     */
    public boolean prepared;
    /**
     * Chooses between videoPlay(true) and videoResumed. release does not reset it, so after a new
     * setMediaData the first start is reported as videoResumed.
     */
    public boolean started;
    /**
     * Playback was asked for; a pause for lost focus keeps it, so that resume() can go on.
     */
    public boolean playing;
    /**
     * Set once at construction from the settings and applied to each new player in setMediaData.
     */
    public float volume;

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the player is paused, finished or gone.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (videoListener != null) {
                    videoListener.videoProgress(getMediaProgress());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoPlayerView(Context context, MNGVideoSettings videoSettings, int backgroundColor) {
        super(context);
        this.videoSettings = videoSettings;
        this.controller = new VideoController(this);
        setBackgroundColor(backgroundColor);
        // Starts at 0f when videoSettings.b is "off" or "mute" in any case, for example "Mute".
        // Otherwise it starts at 1f, and null settings also give 1f.
        volume = videoSettings != null && videoSettings.b != null
                && ("off".equalsIgnoreCase(videoSettings.b) || "mute".equalsIgnoreCase(videoSettings.b)) ? 0f : 1f;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // A tap on this view reports videoClicked to the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.videoClicked();
                }
            }
        });
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * The player has no info events to tell (VideoInfoListener has no methods), so the listener is
     * not kept.
     */
    public void setVideoInfoListener(VideoInfoListener listener) {
    }

    /**
     * Starts preparing the video at url; videoPrepared follows.
     */
    public void setMediaData(String url) throws IOException {
        // Frees any earlier player first, which also resets prepared and playing.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setDataSource(url);
        mediaPlayer.setVolume(volume, volume);
        // If the surface is not ready yet, surfaceCreated attaches the display later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        // Prepares in the background. onPrepared only sets prepared and tells the listener; it
        // does not start playback.
        mediaPlayer.prepareAsync();
    }

    public void resume() {
        // Recorded even when the player cannot start yet, for example before it is prepared.
        playing = true;
        // Starts only a prepared player that is not already playing, so repeated calls do nothing.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (videoListener != null) {
                if (!started) {
                    videoListener.videoPlay(true);
                } else {
                    videoListener.videoResumed();
                }
            }
            started = true;
            // Removing the task first keeps one progress task queued, so repeated resumes do not
            // double the report rate.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        }
    }

    public void pause() {
        // Only a prepared player that is playing is paused and reported; any other call is
        // ignored.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (videoListener != null) {
                videoListener.videoPaused();
            }
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // A released MediaPlayer cannot be reused, so the reference is dropped and
            // setMediaData must build a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
    }

    /**
     * Duration in ms, or -1 before the video is prepared.
     */
    public int getMediaDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Position in ms, 0 before the video is prepared.
     */
    public int getMediaProgress() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public float getMediaVolume() {
        return volume;
    }

    /**
     * The player shows no skip button.
     */
    public boolean isSkippable() {
        return false;
    }

    public boolean isAutoPlay() {
        // False when there are no settings; otherwise whatever videoSettings.a() returns.
        return videoSettings != null && videoSettings.a();
    }

    /**
     * The companion configuration of the current orientation: portrait (w) or landscape (v).
     */
    public MNGCompanionAdConfiguration getCompanionConfig() {
        if (controller.vastConfiguration == null) {
            return null;
        }
        return isPortrait() ? controller.vastConfiguration.w : controller.vastConfiguration.v;
    }

    public final boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The player must not keep drawing to a destroyed surface, so its display is cleared;
            // surfaceCreated sets it again.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only marks the player ready; the listener decides when to call resume().
        prepared = true;
        if (videoListener != null) {
            videoListener.videoPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Progress reports stop with the video. playing becomes false, so replaying needs another
        // resume().
        handler.removeCallbacks(progressTask);
        playing = false;
        if (videoListener != null) {
            videoListener.videoCompleted();
        }
        boolean portrait = isPortrait();
        CompanionWebView companion = portrait ? controller.primaryCompanion : controller.secondaryCompanion;
        // A companion that was already added has a parent, so a repeated completion neither adds
        // it again nor repeats the event.
        if (companion != null && companion.getParent() == null) {
            addView(companion, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            controller.dispatch(portrait ? "video_companion_event_portrait" : "video_companion_event_landscape");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        if (videoListener != null) {
            videoListener.videoError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoListener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                videoListener.videoBufferStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                videoListener.videoBufferEnd();
            }
        }
        // Returning false leaves the info unhandled; only buffering start and end are passed on to
        // the listener.
        return false;
    }
}
