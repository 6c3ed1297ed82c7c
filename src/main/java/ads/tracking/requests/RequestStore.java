/*
 * Reads the stored request array text and the app id, then posts them in one JSON payload with the
 * advertising id as a header. The stored text is cleared only on HTTP 200.
 */
package ads.tracking.requests;

import android.content.Context;
import android.content.SharedPreferences;

import ads.tracking.HttpHelper;
import ads.tracking.HttpResponse;

import app.util.AppUtils;

import com.mngads.R;
import com.mngads.util.MNGUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the ad requests that TrackingRequestsThread stored ("mng_tracking_requests" in
 * "mng_ads_file") to v3.6.1/request/<appId> under the ad server root, the way EventSender sends
 * the events, and forgets them once the server took them.
 */
public class RequestStore {

    public void sendRequests(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE);
        String requests = prefs.getString("mng_tracking_requests", "");
        String appId = prefs.getString("mng_app_id", null);
        // Nothing is sent or cleared without an app id or stored requests.
        if (appId == null || appId.isEmpty() || requests.isEmpty()) {
            AppUtils.log(0, "RequestStore", "No stored requests to send");
            return;
        }
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("android-id", MNGUtils.getAdvertisingId(context));
            JSONObject payload = new JSONObject();
            payload.put("appid", appId);
            payload.put("version", "3.6.1");
            // Malformed stored text throws JSONException here; the catch logs it and the text
            // stays stored, so the same data is tried again on the next call.
            payload.put("request", new JSONArray(requests));
            HttpResponse response = HttpHelper.post(context.getString(R.string.mng_server_root) + "v3.6.1/request/" + appId,
                    headers, payload.toString(), "Expires");
            // Any other status, including 201 or 204, keeps the requests stored.
            if (response.responseCode == HttpURLConnection.HTTP_OK) {
                prefs.edit().remove("mng_tracking_requests").apply();
                return;
            }
            AppUtils.log(0, "RequestStore", "Sending requests failed: " + response.responseCode);
        } catch (Exception e) {
            // Exceptions are logged and never thrown, so callers get no signal of failure.
            AppUtils.log(0, "RequestStore", "Sending requests failed: " + e);
        }
    }
}
