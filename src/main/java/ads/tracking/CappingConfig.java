/*
 * Capping settings or live counters for one placement, with a JSON form for saving between runs:
 * CappingManager keeps one instance as the fixed reference and another as the counters it
 * decrements.
 */
package ads.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class CappingConfig {
    public String shiftHistory = "";
    public String periodHistory = "";
    public String cappingHistory = "";
    public long cappingPeriodStartDate = 0;
    public int cappingCount;
    public int cappingShift;
    public int cappingPeriod;
    public long cappingPeriodDelay;

    /**
     * Negative inputs are clamped to 0, and CappingManager treats 0 as that rule being off; the
     * period start date stays 0 until a period runs out.
     */
    public CappingConfig(int capping, int cappingShift, int cappingPeriod, int cappingPeriodDelay) {
        this.cappingCount = capping > 0 ? capping : 0;
        this.cappingShift = cappingShift > 0 ? cappingShift : 0;
        this.cappingPeriod = cappingPeriod > 0 ? cappingPeriod : 0;
        this.cappingPeriodDelay = cappingPeriodDelay > 0 ? cappingPeriodDelay : 0;
    }

    /**
     * Reads the five keys that toJson writes; a missing key makes getInt or getLong throw
     * JSONException, and unlike the other constructor the values are not clamped.
     */
    public CappingConfig(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        int capping = obj.getInt("capping");
        int cappingShift = obj.getInt("cappingShift");
        int cappingPeriod = obj.getInt("cappingPeriod");
        long cappingPeriodDelay = obj.getInt("cappingPeriodDelay");
        long cappingPeriodStartDate = obj.getLong("cappingPeriodStartDate");
        this.cappingCount = capping;
        this.cappingShift = cappingShift;
        this.cappingPeriod = cappingPeriod;
        this.cappingPeriodDelay = cappingPeriodDelay;
        this.cappingPeriodStartDate = cappingPeriodStartDate;
    }

    /**
     * The history strings are not written, so they start empty again after a reload.
     */
    public String toJson() {
        StringBuilder b = new StringBuilder();
        b.append("{\"capping\":");
        b.append(this.cappingCount);
        b.append(", \"cappingShift\":");
        b.append(this.cappingShift);
        b.append(", \"cappingPeriod\":");
        b.append(this.cappingPeriod);
        b.append(", \"cappingPeriodDelay\":");
        b.append(this.cappingPeriodDelay);
        b.append(", \"cappingPeriodStartDate\":");
        b.append(this.cappingPeriodStartDate);
        b.append('}');
        return b.toString();
    }
}
