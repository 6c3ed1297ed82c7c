/*
 * Records one ad server attempt within a request. The constructor stamps start and end with the
 * current time and a status of "9", and updateStatus later sets the final status and elapsed time.
 * toJson turns the record into the entry that EventPayload puts in its stack array.
 */
package ads.tracking;

import com.mngads.util.MNGUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.adapter.NormenexBiddingAdapter;
import app.util.AppUtils;

public class AdServerStat {
    public Date startDate;
    public Date endDate;
    public String adServer;
    public String priority;
    public String timeout;
    /**
     * Stays "0" until updateStatus runs, because the constructor sets start and end to the same
     * moment.
     */
    public String duration = "0";
    public String status;

    public JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("adserver", this.adServer);
            json.put("priority", this.priority);
            json.put("timeout", this.timeout);
            json.put("start", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", this.startDate));
            json.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", this.endDate));
            json.put("duration", this.duration);
            json.put("status", this.status);

            // The shared NormenexBiddingAdapter.perfLogs goes only into the first stat serialized and is
            // then cleared, so calling toJson again gives different output.
            if (NormenexBiddingAdapter.perfLogs != null && NormenexBiddingAdapter.perfLogs.length() > 0) {

                json.put("hb", NormenexBiddingAdapter.perfLogs);
                NormenexBiddingAdapter.perfLogs = null;
            }

        } catch (JSONException ex) {

            // A put failure is only logged, and the object built so far is still returned.
            AppUtils.log(0, "p", ex.toString());
        }

        return json;
    }

    public AdServerStat(String adName, String priority) {

        this.adServer = adName;
        this.priority = priority;
        this.status = "9";

        this.startDate = new Date();
        this.endDate = new Date();

    }

    public void updateStatus(String status) {

        this.status = status;
        this.endDate = new Date();
        // Measured from startDate on each call, so a second updateStatus measures from the
        // original start, not from the previous update.
        this.duration =  MNGUtils.getDateDifferance(this.startDate,this.endDate, TimeUnit.MILLISECONDS)+"";

    }


}
