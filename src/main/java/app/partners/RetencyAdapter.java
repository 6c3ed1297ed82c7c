/*
 * Starts the Retency SDK from one partner JSON entry and, unlike the location adapter, reports
 * each failure by throwing. The failures are a non-Application context, a missing library, a
 * consent check that fails and malformed JSON. sdk stays null until configure succeeds, so
 * applyDebugMode only reaches the SDK after that.
 */
package app.partners;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mngads.exceptions.MAdvertiseBlockedByGDPRException;
import com.mngads.util.MNGUtils;
import com.retency.RetencySDK;

import org.json.JSONException;
import org.json.JSONObject;

public class RetencyAdapter extends AdapterBase {
	public RetencySDK sdk;
	public Context context;

	public RetencyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void applyDebugMode(boolean debugEnabled) {
		if (sdk != null) {
			sdk.setDebug(debugEnabled);
		}
	}

	private static final String RETENCY_DATA_PARAMS = "params";
	private static final String RETENCY_DATA_PLACEMENT_ID = "placementId";
	private static final String RETENCY_DATA_CHECK_CONSENT ="checkConsent";

	public AdapterBase configure(JSONObject partnerJson)
			throws JSONException, IllegalAccessException, MAdvertiseBlockedByGDPRException {
		// Checked before the try, so this exception passes straight to the caller.
		if (!(context instanceof Application)) {
			throw new IllegalArgumentException("Retency needs an application, "
					+ context.getClass().getSimpleName() + " is not an application.");
		}

		try {
			boolean configurationSuccess = MNGUtils.isClass("com.retency.RetencySDK");
			if (configurationSuccess) {
				JSONObject params = partnerJson.getJSONObject(RETENCY_DATA_PARAMS);
				// Read from the entry itself, not from params. Only the exact string "1" turns the
				// vendor check on, and a missing key leaves it off.
				boolean checkConsent = TextUtils.equals(partnerJson.optString(RETENCY_DATA_CHECK_CONSENT), "1");

				if (!checkConsent || MNGUtils.vendorEnabled(context, "Retency")) {
					String publisherId = params.getString(RETENCY_DATA_PLACEMENT_ID);
					sdk = new RetencySDK(context);
					sdk.setPublisherId(publisherId);
					sdk.call();
				} else {
					throw new MAdvertiseBlockedByGDPRException("Retency is disabled because vendors is disabled in cmp.");
				}
			} else {
				throw new IllegalAccessException("Retency is not configured properly, Retency library is missing.");
			}
		} catch (JSONException e) {
			// Rethrown with a prefix; only the original exception's message is kept.
			throw new JSONException("Retency json exception: " + e.getMessage());
		}

		return this;
	}
}
