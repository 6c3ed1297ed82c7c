package j.a.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the attribution SDK's identify-user request (j.a.b.y), not rebuilt: holds the
 * identity to set (a_4), the listener (h) and the preferences (c).
 */
public class y {
    public final JSONObject a_4 = new JSONObject();
    public final d.d_2 h;
    public final s c;
    /** Set when the request could not be built. */
    public boolean g_3;

    public y(Context context, d.d_2 listener, String identity) {
        h = listener;
        c = s.getInstance();
        try {
            a_4.put(m_2.Identity.a, identity);
        } catch (JSONException e) {
            g_3 = true;
        }
    }

    /** Whether the request can go out from this context. */
    public boolean c(Context context) {
        return context != null;
    }
}
