/*
 * Covers the OTP screen after a merchant with a profile logs in. The digits fill from the stored
 * code, and verify leads to Password or to MainActivity depending on whether the server holds a
 * PIN. Resend replaces the stored code, a wrong digit starts no screen, and a missing stored code
 * leaves the fields empty. Each test builds Otp from the intent that login started, through open.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppUtils;
import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OtpTest {

    /**
     * The digits fill from the OTP that login stored; verify opens Password while no PIN is set,
     * and MainActivity for a merchant who has one.
     */
    @Test
    public void verifyOpensPasswordOrMain() throws Exception {
        ApiServer server = AppTestSupport.server();
        OnboardingSteps.merchantWithProfile("9800000201");
        ActivityController<Otp> otp = open("9800000201");
        // The four digits, read as one string, must equal the server's latest code.
        assertEquals(server.lastOtp("9800000201"), digits(otp.get()));
        assertEquals(Password.class.getName(), verify(otp.get()).getComponent().getClassName());
        // Pausing the screen before the next login matches a device, where the screen that verify
        // starts pauses this one.
        otp.pause();

        String id = OnboardingSteps.merchantWithProfile("9800000202");
        // With a PIN set on the server for the second merchant, verify must lead past Password.
        MainActivityBackupTest.api("set_password", "user_id", id, "password", "2468");
        assertEquals(MainActivity.class.getName(), verify(open("9800000202").get()).getComponent().getClassName());
    }

    @Test
    public void resendGetsANewOtp() throws Exception {
        ApiServer server = AppTestSupport.server();
        OnboardingSteps.merchantWithProfile("9800000203");
        Otp otp = open("9800000203").get();
        otp.storedOtp = null; // the reply's OTP takes its place
        otp.resendLayout.performClick();
        // The progress holder clears once the resend reply has been handled.
        AppTestSupport.waitFor(() -> AppUtils.progress == null);
        assertEquals(server.lastOtp("9800000203"), otp.storedOtp);
        // The digits are refilled from the new code, one character per field, so verify checks the
        // resent OTP; the code must have at least four characters.
        otp.digitOneEditText.setText("" + otp.storedOtp.charAt(0));
        otp.digitTwoEditText.setText("" + otp.storedOtp.charAt(1));
        otp.digitThreeEditText.setText("" + otp.storedOtp.charAt(2));
        otp.digitFourEditText.setText("" + otp.storedOtp.charAt(3));
        assertEquals(Password.class.getName(), verify(otp).getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        OnboardingSteps.merchantWithProfile("9800000204");
        Otp otp = open("9800000204").get();
        // The last digit becomes one that surely differs: an OTP ending in 9 gets 0 and any other
        // gets 9, so 4829 becomes 4820 and 4821 becomes 4829.
        otp.digitFourEditText.setText(otp.storedOtp.endsWith("9") ? "0" : "9");
        // Clearing the started list means the null check at the end is about this click only.
        shadowOf(otp).clearNextStartedActivities();
        otp.verifyButton.performClick();
        AppTestSupport.waitFor(() -> AppUtils.progress == null);
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    /** Without a stored OTP the screen opens with the digits empty, for the user to type the code. */
    @Test
    public void opensWithoutAStoredOtp() throws Exception {
        OnboardingSteps.merchantWithProfile("9800000205");
        Intent next = OnboardingSteps.logIn("9800000205");
        // The otp preference is removed after login has stored it but before the screen opens,
        // while the intent still carries its otp extra; the expected empty digits show that the
        // screen fills them from the preference.
        RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE).edit().remove("otp").commit();
        assertEquals("", digits(Robolectric.buildActivity(Otp.class, next).setup().get()));
    }

    /** Logs in a merchant who has a profile and opens the Otp screen that login starts. */
    private static ActivityController<Otp> open(String number) throws Exception {
        Intent next = OnboardingSteps.logIn(number);
        assertEquals(Otp.class.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume, so its fields are filled before
        // it is returned.
        return Robolectric.buildActivity(Otp.class, next).setup();
    }

    private static String digits(Otp otp) {
        // The empty-string prefix makes the plus signs join the text of the four fields into one
        // string.
        return "" + otp.digitOneEditText.getText() + otp.digitTwoEditText.getText()
                + otp.digitThreeEditText.getText() + otp.digitFourEditText.getText();
    }

    private static Intent verify(Otp otp) throws Exception {
        return OnboardingSteps.opens(otp, otp.verifyButton);
    }
}
