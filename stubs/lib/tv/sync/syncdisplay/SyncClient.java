package tv.sync.syncdisplay;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.sync.syncdisplay.display.DisplayPermissionDelegate;

/**
 * Stand-in for the SyncDisplay SDK's client (an ad service, not rebuilt): one session per process
 * in static state. start() needs a context, an app id and a container; it then shows a plain
 * "Sync display" label in the view set by setView (else in the container) and counts as started
 * until stop(). Audio buffers handed in while started are counted in {@link #audioBytes}.
 */
public final class SyncClient {
    public static FrameLayout view;
    public static String appId;
    public static Options options;
    public static long audioBytes;
    private static boolean started;
    private static TextView label;

    private SyncClient() {
    }

    public static void setView(FrameLayout frameLayout) {
        view = frameLayout;
    }

    public static void start(Context context, String appId, String apiUrl, Options options, ViewGroup container) {
        if (started || context == null || appId == null || container == null) {
            return;
        }
        SyncClient.appId = appId;
        SyncClient.options = options;
        audioBytes = 0;
        label = new TextView(context);
        label.setText("Sync display " + appId);
        label.setGravity(Gravity.CENTER);
        (view != null ? view : container).addView(label);
        started = true;
    }

    public static void stop() {
        if (label != null && label.getParent() instanceof ViewGroup) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
        label = null;
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void processAudioBuffer(byte[] buffer) {
        if (started && buffer != null) {
            audioBytes += buffer.length;
        }
    }

    public static void setDisplayPermission(DisplayPermissionDelegate delegate) {
    }
}
