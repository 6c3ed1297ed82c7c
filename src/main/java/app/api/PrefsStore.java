/*
 * Static getters and setters over one private SharedPreferences file. Each method opens the file
 * by the same name and reads or writes a single string key. Getters return an empty string when a
 * key is missing, except the Firebase token, which returns yes. Setters use apply, so the change
 * is seen in memory at once and written to disk in the background.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static String getCountryCode(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        return sh.getString("countrycode", "");
    }

    public static String getImageUrl(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        // The key imagurl is shared with setImageUrl, so both must keep exactly this spelling or
        // reads will fall back to the empty default.
        return sh.getString("imagurl", "");
    }

    public static String getNumber(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        return sh.getString("number", "");
    }

    public static String getCId(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        return sh.getString("c_id", "");
    }

    public static String getFirebaseToken(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        // The default is yes rather than empty, so a caller that checks for an empty string will
        // not detect a missing token.
        return sh.getString("firebasetoken", "yes");
    }

    public static String getFirstName(Context context) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        return sh.getString("firstname", "");
    }

    public static void setEmail(Context context, String email) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        // Stored under Email with a capital E, and keys are case-sensitive, so any reader must use
        // the same case.
        editor.putString("Email", email);
        editor.apply();
    }

    public static void setImageUrl(Context context, String imageUrl) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("imagurl", imageUrl);
        editor.apply();
    }

    public static void setProfileSet(Context context, String isset) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        // The flag is stored as a string, not a boolean, so readers must compare the text.
        editor.putString("profileset", isset);
        editor.apply();
    }

    public static void setReminderSet(Context context, String isset) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("reminderset", isset);
        editor.apply();
    }

    public static void setCurrency(Context context, String currency) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("currency", currency);
        editor.apply();
    }

    /**
     * Writes the key that getFirstName reads.
     */
    public static void setFirstName(Context context, String firstName) {
        SharedPreferences sh = context.getSharedPreferences("Healing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("firstname", firstName);
        editor
                .apply();
    }
}
