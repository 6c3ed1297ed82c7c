package app.partners;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles partner initialization.
 */
public class AdapterRegistry {

	/**
	 * Singleton instance.
	 */
	public static AdapterRegistry instance;

	public boolean debugEnabled;
	public Map<String, AdapterBase> adapters = new HashMap<>();

	/**
	 * Get AdapterRegistry instance.
	 *
	 * @return AdapterRegistry instance.
	 */
	public static AdapterRegistry getInstance() {
		// Created lazily on the first call.
		if (instance == null) {
			instance = new AdapterRegistry();
		}

		return instance;
	}


	/**
	 * Initialize available adapters.
	 *
	 * @param partnersJson partner json.
	 * @param context application context.
	 *
	 * @throws JSONException if parsing json fails.
	 */
	public final void initAdapters(String partnersJson, Context context) throws JSONException {
		// Null input throws IllegalArgumentException, and a missing "data" array throws
		// JSONException.
		if (partnersJson == null) {
			throw new IllegalArgumentException("Dispatcher is missing.");
		}

		JSONObject json = new JSONObject(partnersJson);
		JSONArray array = json.getJSONArray("data");

		// Each element maps partner keys to their configs. Unknown keys are ignored.
		for (int i = 0; i < array.length(); i++) {
			JSONObject partnerJson = array.getJSONObject(i);
			Iterator<String> keys = partnerJson.keys();

			while (keys.hasNext()) {
				String key = keys.next();

				// Only successful configurations are stored, so the first success wins. A partner
				// that threw is tried again on the next call.
				if (adapters.get(key) != null) {
					//the partner has already been initialized
					continue;
				}

				switch (key) {
					case "madvertise-location":
						try {
							MadvertiseLocationAdapter adapter = new MadvertiseLocationAdapter(context);
							adapters.put("madvertise-location", adapter.configure(partnerJson.getJSONObject(key)));
						} catch (Exception e) {
						}
						break;
					case "retency-data":
						try {
							RetencyAdapter adapter = new RetencyAdapter(context);
							// Any exception, including a GDPR block, leaves no entry for this
							// partner.
							adapters.put("retency-data", adapter.configure(partnerJson.getJSONObject(key)));
						} catch (Exception e) {
						}
						break;
					default:
						break;
				}
			}

			// set debug mode for all partners.
			setDebugMode(debugEnabled);
		}
	}

	/**
	 * Set debug mode for all available partners.
	 *
	 * @param debugEnabled true / false, for enabled / disabled respectively.
	 */
	public void setDebugMode(boolean debugEnabled) {
		// Kept so that adapters added by later initAdapters calls receive the same setting.
		this.debugEnabled = debugEnabled;
		for (Map.Entry<String, AdapterBase> entry : adapters.entrySet()) {
			entry.getValue().applyDebugMode(debugEnabled);
		}
	}
}
