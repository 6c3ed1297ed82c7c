/*
 * Collects the tracking data for one ad request and serializes it. The constructor snapshots the
 * start time, network class, carrier name and capping counters. Callers then fill frame,
 * autoDisplay, endTime and status and add AdServerStat entries to stack. toJson builds the object,
 * with one JSON entry per stat in list order.
 */
package ads.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class EventPayload {

    public Date startTime;
    public MNGFrame frame;
    public String autoDisplay;
    public MNGPreference preferences;
    public ArrayList<AdServerStat> stack;
    public String placementId;
    public String method;
    public String connexion;
    public String carrierName;
    public String currentCapping;
    public String maxCapping;
    public Date endTime;
    public String status;


    public EventPayload(Context context, String placementId, String method, int currentCount, int capping, MNGPreference preferences) {
        this.startTime = new Date();
        this.placementId = placementId;
        this.method = method;
        this.connexion = MNGUtils.getNetworkClass(context);

        TelephonyManager manager = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));

        if (manager != null) {
            this.carrierName = manager.getNetworkOperatorName();
        } else {
            // carrierName then stays null, and org.json's put with a null value drops the key, so
            // carrier_name is missing from the JSON.
            AppUtils.log(1, "j", "Carrier name reading failed: System did not provide telephony service");
        }

        // Reported one higher than the given capping, e.g. capping 2 gives "3".
        this.maxCapping = "" + (capping + 1);
        // Negative counts are clamped, e.g. -1 gives "0" while 5 gives "5".
        this.currentCapping = currentCount < 0 ? "0" : "" + currentCount;
        this.preferences = preferences;

        this.stack = new ArrayList<>();
        this.status = "8";

    }


    public JSONObject toJson(Context context) {

        JSONObject pl = new JSONObject();

        try {

            pl.put("start", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", this.startTime));
            pl.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", this.endTime));
            pl.put("placementId", this.placementId);
            pl.put("method", this.method);
            pl.put("connexion", this.connexion);
            pl.put("carrier_name", this.carrierName);
            pl.put("currentCapping", this.currentCapping);
            pl.put("maxCapping", this.maxCapping);
            pl.put("status",this.status);

            // The frame size is included only for banner requests that have a frame; other methods
            // skip it.
            if ("createBanner".equals(this.method) && this.frame != null) {
                JSONObject frameJson = new JSONObject();
                frameJson.put("w", this.frame.getWidth());
                frameJson.put("h", this.frame.getHeight());
                pl.put("frame", frameJson);

            } else if ("createInterstitial".equals(this.method)) {
                if (this.autoDisplay != null) {
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // text sends false.
                    pl.put("autoDisplay", Boolean.valueOf(this.autoDisplay));
                }
            }

            // Without preferences, an empty object is still sent under "preferences".
            JSONObject preference = new JSONObject();
            if (this.preferences != null) {
                preference = this.preferences.getJson(context);
            }

            pl.put("preferences", preference);

            JSONArray jsonArray = new JSONArray();
            // Each item's toJson may clear the shared perfLogs, so only the first stat here can
            // carry "hb".
            for (AdServerStat item : this.stack) {
                jsonArray.put(item.toJson());
            }
            pl.put("stack", jsonArray);

        } catch (JSONException ex) {
            // As in AdServerStat, a put failure keeps the keys added so far and the object is
            // returned anyway.
            AppUtils.log(0, "j", ex.toString());
        }

        return pl;
    }

}
