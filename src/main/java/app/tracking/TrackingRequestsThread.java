/*
 * Queues one tracking request under the request store's lock. AppUtils.appendRequest adds the
 * filtered request to the "mng_tracking_requests" string, and "mng_request_interval" decides
 * delivery. A value of 0 skips storage, -1 sends at once when online, and a positive value starts
 * the analytics service when it is not running. Nothing here catches exceptions, so one ends the
 * thread.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mngads.service.MNGAnalyticsService;
import com.mngads.util.MNGUtils;

import ads.tracking.requests.RequestFilter;
import ads.tracking.requests.RequestStore;

import app.util.AppUtils;

public final class TrackingRequestsThread extends Thread {
    public RequestStore requestStore;
    public Context context;
    public final RequestFilter requestFilter;
    
    public void run() {
        super.run();
        synchronized (this.requestStore) {
            final SharedPreferences sharedPreferences = this.context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE);
            final long requestInterval = sharedPreferences.getLong("mng_request_interval", -1L);
            // Returns before storing, so with an interval of 0 the request is dropped.
            if (requestInterval == 0L)
                return;
            final String requests = AppUtils.appendRequest(sharedPreferences.getString("mng_tracking_requests", ""), this.requestFilter);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("mng_tracking_requests", requests);
            edit.apply();
            if (!MNGUtils.isMyServiceRunning() && requestInterval > 0L) {
                try {
                    this.context.startService(new Intent(this.context, MNGAnalyticsService.class));
                } catch (IllegalStateException ex) {
                    MNGAnalyticsService.resetState();
                }
            } else if (requestInterval == -1L && MNGUtils.isOnline(this.context)) {
                this.requestStore.sendRequests(this.context);
            }
        }
    }
    
    public TrackingRequestsThread(RequestStore requestStore, RequestFilter requestFilter, Context context) {
        super();
        this.requestFilter = requestFilter;
        this.requestStore = requestStore;
        this.context = context;
    }
}
