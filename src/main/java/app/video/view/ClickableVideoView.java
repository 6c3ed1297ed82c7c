/*
 * A VideoView that plays one URL and reports prepared, play, completion, click and error events to
 * a single VideoEventListener. The constructor hands itself to separate listener objects. On each
 * event these read listener and update the public touch fields, which are the state this view
 * shares with its touch handler.
 */
package app.video.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.widget.VideoView;

public class ClickableVideoView extends VideoView {

    public interface VideoEventListener {
        public void videoPrepared();
        public void videoPlay();
        public void videoCompleted();
        public void videoClicked();
        public void videoError();
    }

    public enum FingerState {
        FINGER_RELEASED,
        FINGER_TOUCHED,
        FINGER_DRAGGING
    }

    public float touchDownX;
    public float touchDownY;
    public int touchSlop;
    public FingerState fingerState =FingerState.FINGER_RELEASED;
    public VideoEventListener listener =null;

    public ClickableVideoView( final Context context, final String videoUrl, final VideoEventListener listener) {
        super( context );
        this.listener = listener;

        // The distance in pixels a finger may move while still counting as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setOnTouchListener( new VideoTouchListener(this) );
        setVideoPath( videoUrl );
        setOnCompletionListener( new VideoCompletionListener( this ) );
        setOnErrorListener( new VideoErrorListener(this) );
        setOnPreparedListener( new VideoPreparedListener(this) );

        setFocusable( false );
        clearFocus();
    }

    @Override
    public void start() {
        super.start();

        // videoPlay fires on every start call, resumes included.
        if (listener != null) {
            listener.videoPlay();
        }
    }
}
