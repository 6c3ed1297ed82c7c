/*
 * Measures how long an ad view is visible, fires one impression request once it has stayed visible
 * long enough, and reports viewability times to a tracking URL. Each draw calls checkVisibility,
 * which records a snapshot whenever size, visible share or alpha change and judges it against the
 * ad response's thresholds. While the view counts as visible an ImpressionCheckTask thread runs;
 * losing visibility interrupts it and the task banks the time. registerListeners must be called to
 * start; reportViewability runs once, from a scheduled task or stop.
 */
package app.viewability.impression;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.viewability.MAdvertiseViewability.MAdvertiseViewabilitySettings;

import app.ads.sdk.core.util.AdUtils;

import java.util.ArrayList;

public class ImpressionTracker {
    public final MNGRequestAdResponse adResponse;
    public View.OnAttachStateChangeListener attachListener;
    public Thread checkThread;
    public ViewTreeObserver.OnDrawListener drawListener;
    public Handler handler;
    public final ImpressionListener listener;
    public boolean reported;
    public Runnable reportTask;
    /**
     * Time-ordered; each entry's visible state lasts until the next entry's timestamp.
     */
    public ArrayList<ViewSnapshot> snapshots = new ArrayList<>();
    public boolean impressionSent;
    public final View view;
    /**
     * Visible time from earlier, interrupted check threads, added by ImpressionCheckTask.
     */
    public long visibleMillis;

    public interface ImpressionListener {
        void onImpressionRequested(View view);
    }

    public final void checkVisibility() {
        // Zero size or not shown counts as invisible; nonzero size also keeps ViewSnapshot's
        // percent division finite.
        boolean visible = this.view.getWidth() != 0 && this.view.getHeight() != 0 && this.view.isShown();
        if (visible) {
            ViewSnapshot viewSnapshot = new ViewSnapshot(this.view);
            ViewSnapshot lastSnapshot = this.snapshots.size() > 0 ? this.snapshots.get(this.snapshots.size() - 1) : null;
            // A snapshot is only added on change, so a steady stretch stays one entry whose
            // duration reaches the next entry.
            if (lastSnapshot == null || lastSnapshot.getWidth() != viewSnapshot.getWidth() || lastSnapshot.getHeight() != viewSnapshot.getHeight() || lastSnapshot.percent != viewSnapshot.percent || lastSnapshot.alpha != viewSnapshot.alpha) {
                this.snapshots.add(viewSnapshot);
                MNGRequestAdResponse response = this.adResponse;
                MAdvertiseViewabilitySettings settings = response != null ? response.R : null;
                // With thresholds, each of size, share and alpha must reach its limit; without
                // them only a non-negative percent and alpha are needed.
                viewSnapshot.visible = settings != null ? viewSnapshot.getWidth() >= settings.a_4 && viewSnapshot.getHeight() >= settings.b && viewSnapshot.percent >= settings.c && viewSnapshot.alpha >= settings.e : viewSnapshot.percent >= 0 && viewSnapshot.alpha >= 0.0f;
                visible = viewSnapshot.visible;
            } else {
                // The view did not change since the last snapshot, reuse its result
                visible = lastSnapshot.visible;
            }
        } else if (this.snapshots.size() > 0 && this.snapshots.get(this.snapshots.size() - 1).visible) {
            // A hidden snapshot ends the visible one; its percent of -1 matches no shown view.
            ViewSnapshot hiddenSnapshot = new ViewSnapshot(this.view);
            hiddenSnapshot.percent = -1;
            this.snapshots.add(hiddenSnapshot);
        }
        MNGRequestAdResponse currentResponse = this.adResponse;
        MAdvertiseViewabilitySettings currentSettings = currentResponse != null ? currentResponse.R : null;
        // After the impression, snapshots are still recorded for the report but no thread is
        // started.
        if (this.impressionSent) {
            return;
        }
        if (visible && this.checkThread == null) {
            // The required duration is the response's float times 1000, truncated; without
            // settings it is 0 and the task fires at once.
            this.checkThread = new Thread(new ImpressionCheckTask(this, System.currentTimeMillis(), currentSettings != null ? (int) (currentSettings.d * 1000.0f) : 0));
            this.checkThread.start();
        } else {
            if (visible) {
                return;
            }
            Thread thread = this.checkThread;
            if (thread != null) {
                thread.interrupt();
                this.checkThread = null;
            }
        }
    }

    /**
     * Example: snapshots visible at 0 ms and hidden at 3000 ms, reported at 5000 ms, give 3 s
     * visible of 5 s total.
     */
    public final void reportViewability() {
        if (this.reported) {
            return;
        }
        this.reported = true;
        float totalSeconds = 0.0f;
        if (this.adResponse != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long millis = 0;
            for (int i = 0; i < this.snapshots.size(); i++) {
                ViewSnapshot viewSnapshot = this.snapshots.get(i);
                if (viewSnapshot.visible) {
                    // Each visible entry lasts until the next one, the last until now.
                    millis = (int) (millis + (i + 1 < this.snapshots.size() ? this.snapshots.get(i + 1).timestamp - viewSnapshot.timestamp : currentTimeMillis - viewSnapshot.timestamp));
                }
            }
            float visibleSeconds = millis / 1000.0f;
            // Total time runs from the first snapshot to now; with no snapshots both values are 0.
            if (this.snapshots.size() != 0) {
                millis = currentTimeMillis - this.snapshots.get(0).timestamp;
            }
            totalSeconds = millis / 1000.0f;
            synchronized (this.adResponse) {
                String url = this.adResponse.s;
                if (url != null) {
                    AdUtils.trackUrl(url.replace("mngads:viewabilityperiod", String.valueOf(visibleSeconds)).replace("mngads:viewabilitytotalperiod", String.valueOf(totalSeconds)));
                }
            }
        }
        // Clears history and cancels the pending task; the reported flag keeps later calls from
        // reporting again.
        this.snapshots.clear();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.reportTask);
            this.handler = null;
            this.reportTask = null;
        }
    }

    public final void registerListeners() {
        if (this.drawListener == null) {
            this.drawListener = new ViewDrawListener(this);
        }
        // Removing first keeps repeated calls, such as one per attach, from adding a listener
        // twice.
        this.view.getViewTreeObserver().removeOnDrawListener(this.drawListener);
        this.view.getViewTreeObserver().addOnDrawListener(this.drawListener);
        if (this.attachListener == null) {
            this.attachListener = new ViewAttachListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this.attachListener);
        this.view.addOnAttachStateChangeListener(this.attachListener);
    }

    public ImpressionTracker(View view, MNGRequestAdResponse adResponse, ImpressionListener listener) {
        this.view = view;
        this.view.setWillNotDraw(false);
        this.adResponse = adResponse;
        this.listener = listener;
    }

    public void scheduleReport(int seconds) {
        // 0 seconds means no scheduled report.
        if (seconds == 0 || this.view == null) {
            return;
        }
        this.handler = new Handler(this.view.getContext().getMainLooper());
        this.reportTask = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ImpressionTracker.this.reportViewability();
            }
        };
        // Posted on the main looper, so the report runs on the UI thread after the given seconds.
        this.handler.postDelayed(this.reportTask, seconds * 1000);
    }

    public void stop() {
        // The check thread stops first, then the final report runs, then the listeners are removed
        // so no later draw restarts checking.
        stopCheckThread();
        reportViewability();
        if (this.drawListener != null) {
            this.view.getViewTreeObserver().removeOnDrawListener(this.drawListener);
            this.drawListener = null;
        }
        if (this.attachListener != null) {
            this.view.removeOnAttachStateChangeListener(this.attachListener);
            this.attachListener = null;
        }
    }

    /**
     * Also called by ImpressionCheckTask after the impression and on detach; clearing the field
     * lets the next visible check start a fresh thread.
     */
    public final void stopCheckThread() {
        Thread thread = this.checkThread;
        if (thread != null) {
            thread.interrupt();
            this.checkThread = null;
        }
    }
}
