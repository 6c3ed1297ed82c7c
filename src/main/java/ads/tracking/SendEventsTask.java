/*
 * Runs one event upload as a Runnable while holding the EventSender singleton's lock, so uploads
 * and getEventInterval reads do not overlap.
 */
package ads.tracking;

import android.content.Context;

public class SendEventsTask implements Runnable {
    public final EventSender sender;
    public final Context context;

    public SendEventsTask(EventSender eventSender, Context context) {
        this.sender = eventSender;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (EventSender.instance) {

            try {
                sender.sendEvents(this.context);
            } catch (Exception | OutOfMemoryError ex) {
                sender.logSendFailure();
            }
        }

    }
}
