/*
 * Checks the PIN change flow. Change_Password checks the current PIN on the server, then opens
 * PasswordVerify with the new PIN. PasswordVerify fills its OTP digits from the stored OTP and
 * submits them with the new PIN. The open helper seeds a merchant with PIN 2468, logs in and fills
 * the form with 8642 as the new PIN. ApiServer's lastOtp and pin read back what the server holds.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class Change_PasswordTest {

    /**
     * The current PIN is checked, PasswordVerify sends the stored OTP with the new PIN, and
     * MainActivity opens.
     */
    @Test
    public void changesThePinThroughPasswordVerify() throws Exception {
        ApiServer server = AppTestSupport.server();
        Change_Password change = open("9800000501");
        // The returned intent is the one the screen starts after the change button is clicked.
        Intent next = OnboardingSteps.opens(change, change.btnchange);
        assertEquals(PasswordVerify.class.getName(), next.getComponent().getClassName());
        assertEquals("8642", next.getStringExtra("newpassword"));

        PasswordVerify verify = Robolectric.buildActivity(PasswordVerify.class, next).setup().get();
        // The four digit fields, joined in order, must equal the OTP the server last issued for
        // this number.
        assertEquals(server.lastOtp("9800000501"), "" + verify.otpDigit1.getText() + verify.otpDigit2.getText()
                + verify.otpDigit3.getText() + verify.otpDigit4.getText());
        assertEquals(MainActivity.class.getName(), OnboardingSteps.opens(verify, verify.submitButton).getComponent().getClassName());
        // After submit, the server holds the new PIN in place of 2468.
        assertEquals("8642", server.pin("9800000501"));
    }

    @Test
    public void wrongCurrentPinIsRefused() throws Exception {
        ApiServer server = AppTestSupport.server();
        Change_Password change = open("9800000502");
        change.edtoldpassword.setText("1111");
        // Earlier started intents are cleared, so the null check below reflects only this click.
        shadowOf(change).clearNextStartedActivities();
        change.btnchange.performClick();
        // AppUtils.progress going back to null marks the server check as done, so the assertion
        // cannot run before the reply.
        AppTestSupport.waitFor(() -> AppUtils.progress == null);
        assertNull(shadowOf(change).getNextStartedActivity());
        // The seeded PIN is unchanged after the refusal.
        assertEquals("2468", server.pin("9800000502"));
    }

    /** Without a stored OTP PasswordVerify opens with its digits empty. */
    @Test
    public void verifyOpensWithoutAStoredOtp() throws Exception {
        Change_Password change = open("9800000503");
        Intent next = OnboardingSteps.opens(change, change.btnchange);
        // The otp key is removed after Change_Password has run but before PasswordVerify is built,
        // which is when the digits are filled.
        change.getSharedPreferences("Healing", 0).edit().remove("otp").commit();
        assertEquals("", Robolectric.buildActivity(PasswordVerify.class, next).setup().get().otpDigit1.getText().toString());
    }

    /** A merchant with PIN 2468, logged in, on Change_Password with 8642 entered as the new PIN. */
    private static Change_Password open(String number) throws Exception {
        String id = OnboardingSteps.merchantWithProfile(number);
        MainActivityBackupTest.api("set_password", "user_id", id, "password", "2468");
        OnboardingSteps.logIn(number);
        Change_Password change = Robolectric.buildActivity(Change_Password.class).setup().get();
        change.edtoldpassword.setText("2468");
        change.edtnewpass.setText("8642");
        change.edtcpass.setText("8642");
        return change;
    }
}
