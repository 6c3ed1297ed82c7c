/*
 * Launches Splash four times, setting one more key in the "Healing" preferences before each
 * launch. Each time it checks which screen Splash starts next and the "from" extra it passes. The
 * steps depend on their order, because the keys build up.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Splash opens the first step still missing: login, profile, PIN, then the home screen.
     */
    @Test
    public void opensTheFirstMissingStep() throws Exception {
        // Splash reads preferences through MyApplication, so that instance must be the Robolectric
        // application whose preferences the test writes.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);

        assertOpens(Mobile_Number.class, null);
        prefs.edit().putString("c_id", "7").commit();
        // Only the profile step gets "from" = "splash"; the other steps pass no extra, so null is
        // expected there.
        assertOpens(Profile.class, "splash");
        prefs.edit().putString("profileset", "yes").commit();
        assertOpens(Password.class, null);
        prefs.edit().putString("passwordset", "yes").commit();
        assertOpens(MainActivity.class, null);
    }

    /**
     * A fresh Splash is built and set up on each call, so it reads the preferences as they are
     * now.
     */
    private static void assertOpens(Class<?> screen, String from) throws InterruptedException {
        final ShadowActivity splash = shadowOf(Robolectric.buildActivity(Splash.class).setup().get());
        // peek leaves the intent queued, so the wait doesn't use it up before
        // getNextStartedActivity reads it.
        AppTestSupport.waitFor(() -> splash.peekNextStartedActivity() != null);
        Intent next = splash.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getStringExtra("from"));
    }
}
