package j.a.b;

import android.content.Context;

/**
 * Stand-in for the attribution SDK's test-mode switch (j.a.b.j_2), not rebuilt: test mode is what
 * the app last set, off at first.
 */
public class j_2 {
    public static boolean a;

    public static boolean a(Context context) {
        return a;
    }
}
