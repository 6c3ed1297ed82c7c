/*
 * Decides per placement id whether an ad request is capped, keeping the running counters in memory
 * and in SharedPreferences across restarts. Each id maps to a pair: first holds the configured
 * limits, second the live counters that isAllowed changes on every call. Entries are loaded lazily
 * by loadCapping from the saved JSON, or built fresh from the placement's config, and each
 * isAllowed call writes the counters back. The store passed to the first getInstance call is kept;
 * later arguments are ignored.
 */
package ads.tracking;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.util.AppUtils;

public class CappingManager {
    public static CappingManager instance = null;
    /**
     * Per-id pair of reference limits and live counters; the live object is mutated in place.
     */
    public Map<String, Pair<CappingConfig, CappingConfig>> cappingCache = new HashMap<>();
    public CappingStore store;

    /**
     * The reference half always comes from the arguments, while the counters come from the saved
     * JSON when it parses, so changed limits take effect at the next reset but saved progress is
     * kept. The result overwrites any cached entry.
     */
    public final Pair<CappingConfig, CappingConfig> loadCapping(String id, int capping, int cappingShift, int cappingPeriod, int cappingPeriodDelay) {
        Pair<CappingConfig, CappingConfig> result;
        TrackingPreferences preferencesStore = (TrackingPreferences) this.store;
        String key = "madvertise_current_capping".concat(id);
        SharedPreferences preferences = preferencesStore.prefs;
        Pair<CappingConfig, CappingConfig> parsed = null;
        String json = preferences.getString(key, null);
        if (json != null) {
            try {
                parsed = new Pair<>(new CappingConfig(capping, cappingShift, cappingPeriod, cappingPeriodDelay), new CappingConfig(json));
            } catch (JSONException e) {
                AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "An error occurred while parsing saved capping: " + e.getMessage());
            }
        }
        if (parsed != null) {
            AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "Got capping from cache: " + parsed.second.toJson());
            result = new Pair<>(parsed.first, parsed.second);
        } else {
            AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "No capping in cache, creating capping.");
            result = new Pair<>(new CappingConfig(capping, cappingShift, cappingPeriod, cappingPeriodDelay), new CappingConfig(capping, cappingShift, cappingPeriod, cappingPeriodDelay));
        }
        this.cappingCache.put(id, result);
        return result;
    }

    public CappingConfig getCapping(String id, PlacementConfig config) {
        Pair<CappingConfig, CappingConfig> pair = this.cappingCache.get(id);
        // Returns the live counters, loading them with the config's limits only on a cache miss;
        // it does not count a request.
        return pair != null ? pair.second : loadCapping(id, config.capping, config.cappingShift, config.cappingPeriod, config.cappingPeriodDelay).second;
    }

    // Returns true when the request is capped.
    public boolean isAllowed(String id, PlacementConfig config) {
        boolean capAndShift;
        boolean capAndPeriod;
        boolean periodAllowed;
        int capping = config.capping;
        int cappingShift = config.cappingShift;
        int cappingPeriod = config.cappingPeriod;
        int cappingPeriodDelay = config.cappingPeriodDelay;
        AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "checking capping on placement: " + id);
        Pair<CappingConfig, CappingConfig> pair = this.cappingCache.get(id);
        if (pair == null) {
            pair = loadCapping(id, capping, cappingShift, cappingPeriod, cappingPeriodDelay);
        }
        CappingConfig configRef = pair.first;
        CappingConfig current = pair.second;
        // Shift then count: pending shifts are used first, then each call consumes one count and
        // is capped, and when counts run out they are restored and the call passes. With capping 2
        // and shift 1 the calls go shifted, capped, capped, reset, capped, capped. Shifts are
        // never restored, so they only delay the first cycle.
        if (configRef.cappingCount != 0) {
            if (current.cappingShift != 0) {
                current.cappingShift--;
                AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "isCapAndShift: capping is shifted. remaining shifts: " + current.cappingShift);
                capAndShift = true;
            } else if (current.cappingCount != 0) {
                current.cappingCount--;
                AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "isCapAndShift: request is capped, remaining capped requests: " + current.cappingCount);
                capAndShift = false;
            } else {
                current.cappingCount = configRef.cappingCount;
                AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "isCapAndShift: request is not capped, max capping: " + configRef.cappingCount);
                capAndShift = true;
            }
        } else {
            capAndShift = true;
        }
        current.shiftHistory = current.shiftHistory + (capAndShift ? "_Y_" : "_N_");
        // Each call uses one of the period's requests; the call that reaches 0 stamps the start
        // time, and later calls are refused until cappingPeriodDelay seconds pass. With period 3
        // and delay 60, calls 1 to 3 pass, call 4 within 60 s is refused, and the first call after
        // 60 s passes and leaves 2, since it counts as one.
        if (configRef.cappingPeriod != 0) {
            if (current.cappingPeriod != 0) {
                current.cappingPeriod--;
                AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "capAndPeriod: remaining capping period: " + current.cappingPeriod);
                if (current.cappingPeriod == 0) {
                    current.cappingPeriodStartDate = System.currentTimeMillis();
                    AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "started capping period delay.");
                }
                capAndPeriod = true;
                periodAllowed = true;
            } else {
                long timeSpent = (System.currentTimeMillis() - current.cappingPeriodStartDate) / 1000;
                if (timeSpent < current.cappingPeriodDelay) {
                    capAndPeriod = true;
                    AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "isCapAndPeriod: time spent since capping started is: " + timeSpent + ". Capping still enabled.");
                    periodAllowed = false;
                } else {
                    AppUtils.log(Log.VERBOSE, "MNGCappingManagerTAG", "isCapAndPeriod: time spent since capping started is: " + timeSpent + ". Disabling capping.");
                    current.cappingPeriodStartDate = 0;
                    current.cappingPeriod = configRef.cappingPeriod - 1;
                    capAndPeriod = true;
                    periodAllowed = true;
                }
            }
        } else {
            capAndPeriod = true;
            periodAllowed = true;
        }
        current.periodHistory += periodAllowed ? "_Y_" : "_N_";
        // The result is true unless both steps allow the request; the history strings log each
        // step and the final answer.
        if (capAndShift && periodAllowed) {
            capAndPeriod = false;
        }
        current.cappingHistory += capAndPeriod ? "_N_" : "_Y_";
        // Re-caches the same mutated objects, then saves the counters with apply, which writes
        // asynchronously, so the next call or next launch continues from here.
        this.cappingCache.put(id, new Pair<>(pair.first, current));
        String json = current.toJson();
        TrackingPreferences preferencesStore = (TrackingPreferences) this.store;
        String key = "madvertise_current_capping".concat(id);
        SharedPreferences.Editor editor = preferencesStore.prefs.edit();
        editor.putString(key, json);
        editor.apply();
        AppUtils.log(Log.VERBOSE, "CappingTAG", id + ": capping And Shift History: " + current.shiftHistory);
        AppUtils.log(Log.VERBOSE, "CappingTAG", id + ": capping And Period History: " + current.periodHistory);
        AppUtils.log(Log.VERBOSE, "CappingTAG", id + ": capping History: " + current.cappingHistory);
        return capAndPeriod;
    }

    public CappingManager(CappingStore store) {
        this.store = store;
    }

    public static CappingManager getInstance(CappingStore store) {
        if (instance == null) {
            instance = new CappingManager(store);
        }
        return instance;
    }
}
