package j.a.b;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the attribution SDK's main object (Branch, shipped under the obfuscated package
 * j.a.b; these are the only names the app gives it), not rebuilt: it sends nothing. It holds the
 * settings and flags that MyApplication sets, the preferences (b_4), the context (d_3), and the
 * queue (f) of requests handed to l.
 */
public class d {
    /** The one instance, made by the app. */
    public static d w;
    /** Flags and values that the app sets before and after making w; kept as set. */
    public static boolean x;
    public static boolean y;
    public static boolean u;
    public static long v;
    public static e_2 z_2;

    public final s b_4;
    /** Values cached under the previous key; dropped when the key changes. */
    public final Map<String, String> i = new HashMap<>();
    public final RequestQueue f = new RequestQueue();
    public Context d_3;

    public enum e_2 {
        USE_DEFAULT
    }

    /**
     * Reports the outcome of a request: the params it gave, or the error.
     */
    public interface d_2 {
        void a(JSONObject params, f_2 error);
    }

    public static class RequestQueue {
        public final List<y> requests = new ArrayList<>();

        /** Drops every queued request. */
        public void a() {
            requests.clear();
        }
    }

    public d(Context context) {
        d_3 = context;
        b_4 = s.getInstance();
    }

    /** Queues a request; the stand-in has no server to send it to. */
    public void l(y request) {
        f.requests.add(request);
    }

    /** The stored params as JSON, empty when none or unreadable. */
    public JSONObject g(String params) {
        try {
            return params == null ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Watches the activities' lifecycle; the stand-in takes no action on it.
     */
    public class b implements Application.ActivityLifecycleCallbacks {
        public b(Object unused) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
