/*
 * Starts the location SDK from one partner JSON entry and returns itself whether or not anything
 * started, so the registry stores it either way. Nothing runs unless the context is an Application
 * and the SDK class is on the classpath. From Android 6 on, fine location permission must also be
 * granted. JSON errors are swallowed, and debug mode has no effect.
 */
package app.partners;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.madvertiselocation.MadvertiseLocation;
import com.mngads.util.MNGUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Madvertise Location.
 */
public class MadvertiseLocationAdapter extends AdapterBase {
    public Context context;

    public MadvertiseLocationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void applyDebugMode(boolean debugEnabled) {
    }

    /**
     * Synchronized on this instance, so two calls on one adapter cannot start the SDK at the same
     * time.
     */
    public synchronized AdapterBase configure(JSONObject partnerJson) {
        if (context instanceof Application) {
            try {
                boolean configurationSuccess = false;

                if (MNGUtils.isClass("com.madvertiselocation.MadvertiseLocation")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6 need to check if the locations permission is accepted
                        if ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED)) {
                            configurationSuccess = false;
                        } else {
                            configurationSuccess = true;
                        }
                    } else {
                        configurationSuccess = true;
                    }
                }

                if (configurationSuccess) {
                    JSONObject params = partnerJson.getJSONObject("params");
                    String apiKey = params.getString("app_id");
                    // Both keys are required under params; a missing one throws JSONException and
                    // the SDK is not started.
                    String consentFlag = params.getString("consentFlag");

                    try {
                        // A numeric consent flag such as "1" is passed as 1; anything else,
                        // including an empty string, falls back to 0.
                        MadvertiseLocation.configure(context, apiKey, Integer.parseInt(consentFlag)).start();
                    } catch (NumberFormatException e) {
                        MadvertiseLocation.configure(context, apiKey, 0).start();
                    }
                }
            } catch (JSONException e) {
            }
        }

        return this;
    }
}
