/*
 * Checks the phone-number login screen. A new number and a merchant with a profile are sent to
 * different screens, and an empty number is refused.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyromex.client.CreditBi.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class Mobile_NumberTest {

    /**
     * Login stores the merchant's id, number, code and OTP; a merchant without a profile goes to
     * Profile (from=splash), one with a profile to Otp with its name stored.
     */
    @Test
    public void logsInAndOpensProfileOrOtp() throws Exception {
        ApiServer server = AppTestSupport.server();
        // Every login detail is written to this one preferences file, which the assertions below
        // read.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);

        Intent next = OnboardingSteps.logIn("9800000101");
        assertEquals(Profile.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
        // The empty-string prefix turns the server's id into text, which is how the preference
        // holds it.
        assertEquals("" + server.merchantId("9800000101"), prefs.getString("c_id", null));
        assertEquals("9800000101", prefs.getString("number", null));
        assertEquals("+91", prefs.getString("countrycode", null));
        assertEquals(server.lastOtp("9800000101"), prefs.getString("otp", null));

        // The second merchant gets a name on the server before logging in, and that changes where
        // login leads.
        OnboardingSteps.merchantWithProfile("9800000102");
        next = OnboardingSteps.logIn("9800000102");
        assertEquals(Otp.class.getName(), next.getComponent().getClassName());
        // For this merchant the code is also handed to Otp in the intent's otp extra.
        assertEquals(server.lastOtp("9800000102"), next.getStringExtra("otp"));
        assertEquals("Asha", prefs.getString("firstname", null));
        assertEquals("yes", prefs.getString("profileset", null));
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        // Only the providers are installed and no server is set up, since the empty number must be
        // refused before any request.
        AppTestSupport.installProviders();
        Mobile_Number screen = Robolectric.buildActivity(Mobile_Number.class).setup().get();
        screen.submitButton.performClick();
        assertEquals("Required", screen.phoneEditText.getError().toString());
        // The refused click must start no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
