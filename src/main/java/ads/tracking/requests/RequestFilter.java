/*
 * Holds one JSONObject; toJson returns that same instance, so later changes to it show in what is
 * sent.
 */
package ads.tracking.requests;

import org.json.JSONObject;

/**
 * One ad request recorded for the tracking batch that RequestStore sends.
 */
public class RequestFilter {
    public final JSONObject request;

    public RequestFilter(JSONObject request) {
        this.request = request;
    }

    public JSONObject toJson() {
        return request;
    }
}
