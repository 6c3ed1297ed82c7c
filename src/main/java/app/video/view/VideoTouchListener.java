/*
 * Turns raw touches on a ClickableVideoView into clicks, keeping its state in the view's public
 * fields across events. A down event records the point and marks the finger touched, and a move
 * beyond touchSlop marks it dragging. An up event fires videoClicked only when no drag happened,
 * then resets the state to released.
 */
package app.video.view;

import android.view.MotionEvent;
import android.view.View;

import app.video.view.ClickableVideoView.FingerState;

public class VideoTouchListener implements View.OnTouchListener {

    public final ClickableVideoView videoView;

    public VideoTouchListener(ClickableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                videoView.touchDownX = event.getX();
                videoView.touchDownY = event.getY();
                if (videoView.fingerState == FingerState.FINGER_RELEASED) {
                    videoView.fingerState = FingerState.FINGER_TOUCHED;
                }
                // Consuming the down event makes Android deliver the rest of the gesture to this
                // listener.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The larger axis offset is compared: a down at (100,100) and a move to (105,130)
                // give 30, which counts as a drag when touchSlop is 24.
                float spanTouch =
                        Math.max(Math.abs(videoView.touchDownX - event.getX()),
                                Math.abs(videoView.touchDownY - event.getY()));
                if (spanTouch > videoView.touchSlop &&
                        (videoView.fingerState == FingerState.FINGER_TOUCHED ||
                                videoView.fingerState == FingerState.FINGER_DRAGGING)) {
                    videoView.fingerState = FingerState.FINGER_DRAGGING;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (videoView.fingerState != FingerState.FINGER_DRAGGING) {
                    videoView.fingerState = FingerState.FINGER_RELEASED;
                    if (videoView.listener != null) {
                        videoView.listener.videoClicked();
                    }
                } else {
                    videoView.fingerState = FingerState.FINGER_RELEASED;
                }
                break;

            default:
                break;
        }
        // Move and up return false, so VideoView's own touch handling still runs.
        return false;
    }
}
