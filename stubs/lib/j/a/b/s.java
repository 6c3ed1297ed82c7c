package j.a.b;

import android.util.Log;

/**
 * Stand-in for the attribution SDK's preferences and log (j.a.b.s), not rebuilt: holds the key,
 * the identity and the params in memory, and logs through android.util.Log.
 */
public class s {
    /** Whether the app turned logging on. */
    public static boolean h;
    private static s instance;
    private String key;
    private String identity;
    private String params;

    public static synchronized s getInstance() {
        if (instance == null) {
            instance = new s();
        }
        return instance;
    }

    public static void a(String message) {
        Log.i("BranchSDK", message);
    }

    /** Stores the key; true when it differs from the one stored before. */
    public boolean D(String key) {
        boolean changed = !key.equals(this.key);
        this.key = key;
        return changed;
    }

    /** The identity set for this user, or null. */
    public String n() {
        return identity;
    }

    /** The params stored by the last session, or null. */
    public String p() {
        return params;
    }
}
