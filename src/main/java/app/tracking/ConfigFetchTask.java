/*
 * Fetches one server config document on the calling thread and passes it to MNGAdsFactory. run
 * sends the Expires and android-id headers and treats a null or empty body, a non-200 status or
 * invalid JSON as a failure. Otherwise it hands the response, with the callback's init listener
 * and context, to onDispatcherFetchSucceededTask. Both outcomes end in release, which clears
 * listener and context, so a later run fails on the null context and reports to no one.
 */
package app.tracking;

import android.content.Context;

import com.mngads.MNGAdsFactory;
import com.mngads.R;
import com.mngads.util.MNGUtils;

import ads.tracking.HttpHelper;
import ads.tracking.HttpResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ConfigFetchTask implements Runnable {
    public String path;
    public Context context;
    public boolean done = false;
    public String expiresHeader;
    public FetchCallback listener;

    /**
     * Marker type; run casts it to MNGAdsFactory.DispatcherFetchCallback, and any other
     * implementation ends in the catch below as a failure.
     */
    public interface FetchCallback {
    }

    public final void reportFailure(Exception e) {
        if (this.listener != null) {
            // The listener only decides whether to report; the failure goes to the factory, not to
            // the listener.
            MNGAdsFactory.dispatcherDidFail(new Exception("Server error: " + e));
        }
        release();
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Expires", expiresHeader);
            headers.put("android-id", MNGUtils.getAdvertisingId(this.context));

            HttpResponse response = HttpHelper.get(this.context.getString(R.string.mng_server_root) + "v3.6.1/" + this.path, headers);

            if (response.responseBody == null || response.responseBody.equals("") || response.responseCode != HttpURLConnection.HTTP_OK) {
                // problem accessing the server
                reportFailure(new Exception("Failed with status code: " + response.responseCode));
            } else if (!MNGUtils.isJSONValid(response.responseBody)) {
                // Invalid JSON gets the same message as an HTTP failure, so a 200 response with a
                // bad body reads as failed with status 200.
                reportFailure(new Exception("Failed with status code: " + response.responseCode));
            } else {
                if (this.listener != null) {
                    // the listener is always the factory's dispatcher callback
                    MNGAdsFactory.DispatcherFetchCallback callback = (MNGAdsFactory.DispatcherFetchCallback) this.listener;
                    MNGAdsFactory.onDispatcherFetchSucceededTask(response, this.path, callback.initListener, callback.initContext);
                }
                release();
            }
        } catch (Exception e) {
            reportFailure(e);
        }
    }

    public ConfigFetchTask(final Context context, final String path, final String expiresHeader) {
        this.path = path;
        this.expiresHeader = expiresHeader;
        this.context = context;
    }

    public void release() {
        this.listener = null;
        this.context = null;
    }
}
