/*
 * Shared helpers for the onboarding tests. logIn drives the phone screen through opens, which
 * waits for whatever screen a click starts. merchantWithProfile prepares a merchant on the server,
 * so that a later login takes the path for a merchant who has a profile.
 */
package com.cyromex.client.CreditBi.UserPage;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Steps that the onboarding tests share: logging in on the Mobile_Number screen, the screen that a
 * click opens, and a merchant set up at the API stand-in before the screen under test opens.
 */
final class OnboardingSteps {
    /**
     * No instances; every helper is static.
     */
    private OnboardingSteps() {
    }

    /** Logs in on Mobile_Number (country code +91) and returns the screen it opens. */
    static Intent logIn(String number) throws Exception {
        // The server and providers are set up on every call, so a test can log in without a set-up
        // of its own.
        AppTestSupport.server();
        AppTestSupport.installProviders();
        ActivityController<Mobile_Number> controller = Robolectric.buildActivity(Mobile_Number.class).setup();
        controller.get().phoneEditText.setText(number);
        Intent next = opens(controller.get(), controller.get().submitButton);
        // The next screen's start pauses this one, which takes the shared banner off it.
        controller.pause();
        return next;
    }

    /**
     * Clicks and returns the screen that the reply opens. Robolectric keeps one list of started
     * screens for the whole app, newest last, so it is emptied first.
     */
    static Intent opens(Activity screen, View button) throws InterruptedException {
        final ShadowActivity shadow = shadowOf(screen);
        // Clearing the list first means the wait below can end only on a screen that this click
        // started.
        shadow.clearNextStartedActivities();
        button.performClick();
        // peek leaves the intent in the list, so the wait does not consume it before it is
        // returned.
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** A merchant with a name set on the server, so that logging in skips the profile screen. */
    static String merchantWithProfile(String number) throws Exception {
        AppTestSupport.server();
        // Logging in on the server directly creates the merchant and returns its id, with no
        // screen involved.
        String id = api("login", "mobile_code", "+91", "mobile_no", number).getJSONObject("data").getString("id");
        // The name and email sent here are the values that Profile and the login checks read back
        // later.
        api("edit_profile", "user_id", id, "name", "Asha", "email", "asha@shop.example");
        return id;
    }
}
