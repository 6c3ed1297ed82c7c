/*
 * Boots the app under Robolectric the way a launcher would and prints which screen comes first. It
 * starts the API server and installs the manifest's providers, then sets up Splash and waits for
 * the activity it starts. That activity is built from Splash's own intent.
 */
package com.cyromex.client.CreditBi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyromex.client.CreditBi.UserPage.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in its host (README, Start): the API stand-in, then under Robolectric
 * MyApplication and the launcher Splash, followed to the first screen it opens, which is printed.
 * Not part of the test run: {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The returned server is ignored; a null return only means another server already holds
        // the port.
        AppTestSupport.server();
        AppTestSupport.installProviders();
        System.out.println("CreditBi: " + RuntimeEnvironment.getApplication().getClass().getName() + " started, server at "
                + RuntimeEnvironment.getApplication().getString(R.string.server_root));
        // setup() runs create, start and resume, so whatever Splash schedules on resume is queued
        // on the main looper.
        final ShadowActivity splash = shadowOf(Robolectric.buildActivity(Splash.class).setup().get());
        // Splash may start the next screen from a posted or delayed task, so the main looper is
        // run until an intent appears.
        AppTestSupport.waitFor(() -> splash.peekNextStartedActivity() != null);
        Intent next = splash.getNextStartedActivity();
        // The class is resolved from the intent's component so the next screen is built with that
        // same intent and its extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("CreditBi: Splash opened " + first.getClass().getSimpleName());
    }
}
