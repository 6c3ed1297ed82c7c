/*
 * Holds one ad placement's settings as public mutable fields: weighting, limit, interval, capping
 * counters, ad unit id and a string-keyed map of servers.
 */
package ads.tracking;

import com.mngads.util.MNGServer;

import java.util.HashMap;

public class AdConfig {

    public int weight = -1;
    public int limit = -1;
    public int capping = -1;
    public int currentCount;
    public int interval;
    public String adUnitId = "";
    public HashMap<String, MNGServer> servers;

    /**
     * The -1 initializers on weight, limit and capping never survive, since this constructor
     * assigns every field.
     */
    public AdConfig(int weight, int limit, int interval, int currentCount, int capping, String adUnitId, HashMap<String, MNGServer> servers) {
        this.weight = weight;
        this.limit = limit;
        this.interval = interval;
        this.currentCount = currentCount;
        this.capping = capping;
        this.servers = servers;
        this.adUnitId = adUnitId;
    }
}
