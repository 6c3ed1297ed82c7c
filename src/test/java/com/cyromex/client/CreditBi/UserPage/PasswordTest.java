/*
 * Tests the PIN screen reached through a full login and OTP verify. Matching entries save the PIN
 * on the server and lead to MainActivity. A differing confirmation sends no request and stores
 * nothing. The helpers reach the screen through the real chain of screens and type a PIN into its
 * eight digit fields.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppUtils;
import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** Otp opens Password for a merchant without a PIN; the PIN is set and MainActivity opens. */
    @Test
    public void setsThePinAndOpensMain() throws Exception {
        ApiServer server = AppTestSupport.server();
        Password password = open("9800000301");
        enter(password, "1357", "1357");
        assertEquals(MainActivity.class.getName(), OnboardingSteps.opens(password, password.submitButton).getComponent().getClassName());
        // The server now holds the PIN that was entered, and a preference records that a PIN is
        // set.
        assertEquals("1357", server.pin("9800000301"));
        assertEquals("yes", RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE)
                .getString("passwordset", null));
    }

    @Test
    public void differingConfirmationIsRefused() throws Exception {
        ApiServer server = AppTestSupport.server();
        Password password = open("9800000302");
        // Only the last digit differs, 7 against 8.
        enter(password, "1357", "1358");
        shadowOf(password).clearNextStartedActivities();
        password.submitButton.performClick();
        assertNull(AppUtils.progress); // no request
        // The condition already holds, so this only passes through waitFor before the started list
        // is read.
        AppTestSupport.waitFor(() -> true);
        assertNull(shadowOf(password).getNextStartedActivity());
        // The server's PIN stays empty, so nothing was saved.
        assertTrue(server.pin("9800000302").isEmpty());
    }

    /** Logs in a merchant with a profile, verifies the OTP and opens the Password screen. */
    private static Password open(String number) throws Exception {
        OnboardingSteps.merchantWithProfile(number);
        // Otp is built from the intent that login started, with its digits already filled, so a
        // click on verify succeeds.
        ActivityController<Otp> otp = Robolectric.buildActivity(Otp.class, OnboardingSteps.logIn(number)).setup();
        Intent next = OnboardingSteps.opens(otp.get(), otp.get().verifyButton);
        // Otp is paused once Password has started, as it would be on a device.
        otp.pause();
        assertEquals(Password.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Password.class, next).setup().get();
    }

    private static void enter(Password password, String pin, String confirmation) {
        // Each character goes to its own field, and substring(3) takes the rest, so a PIN of 1357
        // fills 1, 3, 5 and 7; a string shorter than four characters throws.
        password.digit1.setText(pin.substring(0, 1));
        password.digit2.setText(pin.substring(1, 2));
        password.digit3.setText(pin.substring(2, 3));
        password.digit4.setText(pin.substring(3));
        password.confirmDigit1.setText(confirmation.substring(0, 1));
        password.confirmDigit2.setText(confirmation.substring(1, 2));
        password.confirmDigit3.setText(confirmation.substring(2, 3));
        password.confirmDigit4.setText(confirmation.substring(3));
    }
}
