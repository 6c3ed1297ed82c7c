/*
 * Static helpers for ad setup. buildPreference merges targeting keywords into a new preference
 * object. setupShakeDebugger registers or unregisters a shake detector on the accelerometer
 * according to debug mode. isSdkOutdated compares a stored version string. parseServer turns a
 * JSON server definition, including nested "hb" children, into MNGServer objects. firstPathSegment
 * extracts the leading segment of a path. shakeDebuggerActive is the only shared state; it keeps
 * the shake listener from being registered twice across calls.
 */
package ads;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.util.Pair;

import com.mngads.MNGAdsFactory;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;

import ads.tracking.ShakeDetector;
import ads.tracking.TrackingPreferences;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper
{
    /**
     * True between a successful registration and the next unregistration, so repeated setup calls
     * in debug mode register the detector only once.
     */
    public static boolean shakeDebuggerActive = false;

    public static final String TAG = MNGAdsFactory.class.getSimpleName();

    /**
     * This method will add any additional data we want to the base preferences.
     * Currently, this includes an inall keyword, location data, and the given event keyword.
     *
     * @param preference    The preferences provided by the app.
     * @param keyword       Keyword to add to the target keyword in case of event ad usage.
     * @param context       Application context.
     * @return  Preference object .
     */

    public static MNGPreference buildPreference(MNGPreference preference, String keyword, TrackingPreferences prefs, Context context)
    {
        // Builds a new object and only reads from the supplied one, so a null preference simply
        // yields a preference with no targeting fields. prefs, however, must not be null.
        MNGPreference preferences = new MNGPreference();

        if (preference != null)
        {
            preferences.setContentUrl(preference.getContentUrl());
            preferences.setKeyword(preference.getKeyword());
            preferences.setAge(preference.getAge());
            preferences.setGender(preference.getGender());
            preferences.setLanguage(preference.getLanguage());
            preferences.setLocation(preference.getLocation(), preference.getConsentFlag(), context);
        }

        // Example with the flag on: n = 42, UTC hour 7 and an existing keyword "sport" give
        // "inall=42;inall_hr=7;sport". With no existing keyword, the result ends with
        // "inall_hr=7;".
        if (prefs.prefs.getBoolean("mng_in_all_flag", false))
        {
            Random rand = new Random();
            // nextInt(100) yields 0 to 99 inclusive.
            int n = rand.nextInt(100);
            String buildString = "";
            buildString += "inall";
            buildString += "=";
            buildString += String.valueOf(n);
            buildString += ";";
            buildString += "inall_hr";
            buildString += "=";
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // HOUR_OF_DAY is 0 to 23 in UTC, independent of the device time zone.
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            buildString += String.valueOf(hours);
            buildString += ";";

            if (preferences.getKeyword() != null)
            {
                buildString += preferences.getKeyword();
            }

            preferences.setKeyword(buildString);
        }

        // A null or empty event keyword leaves the keyword untouched. Otherwise it is appended
        // with a trailing separator: "inall=42;inall_hr=7;sport" plus "live" becomes
        // "inall=42;inall_hr=7;sport;live;", and a null keyword plus "live" becomes "live;".
        if (keyword != null && !keyword.isEmpty())
        {
            String newKeyword = "";
            if (preferences.getKeyword() == null)
            {
                newKeyword += keyword;
                newKeyword += ";";
            }
            else
            {
                newKeyword += preferences.getKeyword();
                newKeyword += ";";
                newKeyword += keyword;
                newKeyword += ";";
            }
            preferences.setKeyword(newKeyword);
        }
        return preferences;
    }

    public static void setupShakeDebugger(Context context, TrackingPreferences prefs)
    {
        // Each missing prerequisite (the sensor service, then the accelerometer) only logs a
        // failure at level 0 and returns without changing shakeDebuggerActive.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null)
        {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensor != null)
            {
                if (prefs.isDebugMode())
                {
                    AppUtils.log(Log.VERBOSE, TAG, "Debug mode is activated, setting up shake debugger.");
                    try
                    {
                        if (!shakeDebuggerActive)
                        {
                            // Registers the ShakeDetector obtained from getInstance; unregistering
                            // later goes through getInstance again. The flag is set only after
                            // registration returns without throwing.
                            sensorManager.registerListener(ShakeDetector.getInstance(context), sensor, SensorManager.SENSOR_DELAY_UI);
                            shakeDebuggerActive = true;
                        }
                        else
                        {
                            AppUtils.log(Log.DEBUG, TAG, "Shake debugger is already set.");
                        }
                    }
                    catch (Exception e)
                    {
                        AppUtils.log(0, TAG, "Setting up shake debugger failed: " + e);
                    }
                }
                else
                {
                    // Runs whenever debug mode is off, even if nothing was registered, and always
                    // clears the flag.
                    sensorManager.unregisterListener(ShakeDetector.getInstance(context));
                    shakeDebuggerActive = false;
                    AppUtils.log(Log.VERBOSE, TAG, "Debug mode is disabled, shake detector will not be available.");
                }
            }
            else
            {
                AppUtils.log(0, TAG, "Setting up shake debugger failed: Accelerometer not found");
            }
        }
        else
        {
            AppUtils.log(0, TAG, "Setting up shake debugger failed: System did not provide sensor service");
        }
    }

    public static boolean isSdkOutdated(TrackingPreferences prefs)
    {
        String previousVersion = prefs.prefs.getString("mng_sdk_version", null);
        // True when no version has been stored, or when the stored one differs from the hard-coded
        // string. The preference is read twice, but both reads give the same value.
        return null == previousVersion || !"3.6.1".equals(prefs.prefs.getString("mng_sdk_version", null));
    }

    /**
     * This method is used to parse a single server from a config string.
     *
     * @param id   Id of the server.
     * @param root The object containing the server definition.
     * @return a pair containing the parsed server as its 2nd part and its priority as its 1st part.
     * @throws JSONException When the configuration string is not a valid JSON.
     */
    public static Pair<Integer, MNGServer> parseServer(String id, JSONObject root) throws JSONException
    {
        // 1. read basic data for current server
        int serverPriority = root.getInt("priority");
        // getInt and getString throw JSONException when "priority" or "adapter" is missing;
        // getJSONObject does the same for a missing "params" object.
        String adapterClass = root.getString("adapter");
        JSONObject paramsObject = root.getJSONObject("params");
        HashMap<String, String> paramsMap = new HashMap<>();
        // names() is called only inside the loop, so an empty params object, for which names()
        // returns null, is never dereferenced. Each name is paired with its value read through
        // getString.
        for (int paramIndex = 0; paramIndex < paramsObject.length(); paramIndex++)
        {
            paramsMap.put(paramsObject.names().getString(paramIndex), paramsObject.getString(paramsObject.names().getString(paramIndex)));
        }

        // 2. parse potential children servers
        ArrayList<MNGServer> childrenServers = null;
        // Without an "hb" key, children stay null rather than an empty list; an empty "hb" array
        // yields an empty list.
        if (root.has("hb"))
        {
            childrenServers = new ArrayList<>();
            JSONArray hbArray = root.getJSONArray("hb");
            // Each array element is an object mapping server ids to definitions, for example
            // [{"s1": {...}, "s2": {...}}]. Every entry is parsed recursively, so nested "hb"
            // levels of any depth are built. A child's priority is dropped because only .second is
            // kept.
            for (int hbIndex = 0; hbIndex < hbArray.length(); hbIndex++)
            {
                JSONObject hbObject = hbArray.getJSONObject(hbIndex);
                for (int hbSubIndex = 0; hbSubIndex < hbObject.length(); hbSubIndex++)
                {
                    String serverId = (String) hbObject.names().get(hbSubIndex);
                    JSONObject serverObject = hbObject.getJSONObject(serverId);
                    childrenServers.add(parseServer(serverId, serverObject).second);
                }
            }
        }

        // 3. Create the current server with it's children
        MNGServer server = new MNGServer(paramsMap, id, adapterClass, serverPriority, childrenServers);
        // The priority is returned beside the server so that callers can order top-level servers
        // without reading it back from the MNGServer.
        return new Pair<>(serverPriority, server);
    }

    /**
     * Returns the text before the first '/' after one optional leading slash, or "" when no
     * further slash exists. Examples: "/a/b" gives "a", "a/b" gives "a", "/a" gives "", "a" gives
     * "", "" gives "", and "//x" gives "" because the slash directly follows.
     */
    public static String firstPathSegment(String path)
    {
        String segment = "";
        if (path.length() > 0)
        {
            String tempPath = "";
            if (path.indexOf('/') == 0)
            {
                if (path.length() <= 1) return "";
                tempPath = path.substring(1);
                if (tempPath.indexOf('/') == -1) return "";
            }
            else
            {
                if (path.indexOf('/') == -1) return "";
                else tempPath = path;
            }
            segment = tempPath.substring(0, tempPath.indexOf('/'));
        }
        return segment;
    }
}
