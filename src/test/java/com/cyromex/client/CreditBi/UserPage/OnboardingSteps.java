package com.cyromex.client.CreditBi.UserPage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Steps that the onboarding tests share: logging in on the Mobile_Number screen, and calls to the
 * API stand-in that set up a merchant before the screen under test opens.
 */
final class OnboardingSteps {
    private OnboardingSteps() {
    }

    /** Logs in on Mobile_Number (country code +91) and returns the screen it opens. */
    static Intent logIn(String number) throws Exception {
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
        shadow.clearNextStartedActivities();
        button.performClick();
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Posts a form to api/name and returns the reply's "data" object. */
    static JSONObject post(String name, String form) throws Exception {
        AppTestSupport.server();
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_root) + "api/" + name);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** A merchant with a name set on the server, so that logging in skips the profile screen. */
    static String merchantWithProfile(String number) throws Exception {
        String id = post("login", "mobile_code=%2B91&mobile_no=" + number).getString("id");
        post("edit_profile", "user_id=" + id + "&name=Asha&email=asha@shop.example");
        return id;
    }
}
