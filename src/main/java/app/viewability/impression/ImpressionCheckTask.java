/*
 * Runs on its own thread while the ad view is visible and fires the impression once total visible
 * time reaches the required duration.
 */
package app.viewability.impression;

public class ImpressionCheckTask implements Runnable {
    public final int durationMs;
    public final long startTime;
    public final ImpressionTracker tracker;

    public void run() {
        try {
            // Spins until time since start plus visible time banked by earlier runs reaches
            // durationMs; with 0 it ends at once.
            while (System.currentTimeMillis() - this.startTime + this.tracker.visibleMillis < this.durationMs) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
            if (!this.tracker.impressionSent) {
                this.tracker.impressionSent = true;
                if (this.tracker.listener != null) {
                    this.tracker.listener.onImpressionRequested(this.tracker.view);
                }
                this.tracker.stopCheckThread();
            }
        } catch (InterruptedException unused) {
            // Interrupted when the view stops being visible: this run's time is banked, so 600 ms
            // now leaves 400 ms of a 1000 ms goal.
            this.tracker.visibleMillis += System.currentTimeMillis() - this.startTime;
        }
    }

    public ImpressionCheckTask(ImpressionTracker impressionTracker, long startTime, int durationMs) {
        this.tracker = impressionTracker;
        this.startTime = startTime;
        this.durationMs = durationMs;
    }
}
