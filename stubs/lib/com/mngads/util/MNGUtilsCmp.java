package com.mngads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the mediation SDK's consent helpers: they read what a consent platform stores
 * under the IAB keys of the app's default preferences (TCF v2, then the older v1 keys).
 */
public class MNGUtilsCmp {

    /**
     * The TCF v2 string, else the v1 consent string, else null.
     */
    public static String getConsentString(Context context) {
        String consent = getConsentStringTCF(context);
        return consent != null ? consent : prefs(context).getString("IABConsent_ConsentString", null);
    }

    /**
     * The TCF v2 string, or null when no consent platform stored one.
     */
    public static String getConsentStringTCF(Context context) {
        return prefs(context).getString("IABTCF_TCString", null);
    }

    /**
     * "1" or "0" as stored (TCF v2 gdprApplies, else v1 SubjectToGDPR), "" when unknown.
     */
    public static String getIABConsentSubjectToGDPR(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains("IABTCF_gdprApplies")) {
            return String.valueOf(prefs.getInt("IABTCF_gdprApplies", 0));
        }
        return prefs.getString("IABConsent_SubjectToGDPR", "");
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
