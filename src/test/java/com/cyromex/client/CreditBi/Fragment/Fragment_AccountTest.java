/*
 * Tests the Account page of MainActivity against the API server: the balance summary, the rows
 * that open other screens, the reminder switch and currency spinner, and the statement download.
 * Each test creates its own merchant and customer through api with a distinct mobile number, and
 * MainActivityBackupTest.logIn stores the session. openAccount then opens the page from the drawer
 * and waits for the summary. The merchant id is read back from the "Healing" preferences, which
 * the app also writes the reminder and currency to.
 */
package com.cyromex.client.CreditBi.Fragment;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Account_Staement;
import com.cyromex.client.CreditBi.UserPage.Change_Password;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;
import com.cyromex.client.CreditBi.UserPage.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Every test reads and waits on the same SharedPreferences file that the app writes, and uses no
 * other shared state.
 */
@RunWith(RobolectricTestRunner.class)
public class Fragment_AccountTest {
    private SharedPreferences prefs;

    /** A merchant with one customer, logged in as the app stores it; returns the customer's id. */
    public static String merchantWithCustomer(String mobileNo) throws Exception {
        // logIn returns the merchant id; the customer is added under it with a fixed name and
        // number.
        String merchant = MainActivityBackupTest.logIn(mobileNo);
        return api("add_customer", "merchant_id", merchant, "name", "Ravi", "mobile_code", "+91", "mobile_no", "9800000001")
                .getJSONObject("data").getString("id");
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.installProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);
    }

    /** Opens the Account page from the drawer of MainActivity and waits for the summary. */
    private static Fragment_Account openAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.listmenu);
        // Drawer position 1 is taken as the Account row; no view is passed, so only the list's
        // item click listener runs.
        menu.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof Fragment_Account);
        Fragment_Account account = (Fragment_Account) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // accountModel becomes non-null once the summary reply has been applied, so the text
        // fields below are filled.
        AppTestSupport.waitFor(() -> account.accountModel != null);
        return account;
    }

    private static Intent clickAndNext(Fragment_Account account, View row) {
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // the intent that click started.
        return shadowOf(account.getActivity()).getNextStartedActivity();
    }

    /** The summary: net balance (red for Due), the customer count, the reminder; the rows open their screens. */
    @Test
    public void showsTheSummaryAndOpensEachRow() throws Exception {
        String customer = merchantWithCustomer("9088000001");
        // A single credit of 500 leaves a net of 500 owed, which the page shows as ₹500 Due in
        // red.
        api("add_credit", "merchant_id", prefs.getString("c_id", ""), "customer_id", customer, "amount", "500", "description", "rice");
        Fragment_Account account = openAccount();

        assertEquals("₹500", account.txtadprice.getText().toString());
        assertEquals(account.getResources().getColor(R.color.red), account.txtadprice.getCurrentTextColor());
        assertEquals("Due", account.txttype.getText().toString());
        assertEquals("1", account.txtnoofc.getText().toString());
        // The switch is off for a merchant that has never set a reminder.
        assertFalse(account.switchButton.isChecked());

        Intent profile = clickAndNext(account, account.lnprofile);
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("profile", profile.getStringExtra("from"));
        assertEquals(Account_Staement.class.getName(), clickAndNext(account, account.lnaccountsta).getComponent().getClassName());
        assertEquals(Change_Password.class.getName(), clickAndNext(account, account.lnchangepass).getComponent().getClassName());
        assertEquals(Manage_Purpose.class.getName(), clickAndNext(account, account.lnmanagepurpose).getComponent().getClassName());

        // The backup row clicks the download row, which first asks for the storage permissions.
        account.lnbackUp.performClick();
        // Index 1 is the second permission in the request, which must be write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(account.getActivity()).getLastRequestedPermission().requestedPermissions[1]);
    }

    /** The reminder switch sends set_reminder 1 then 0 and stores it; the currency spinner stores the currency and prefixes amounts. */
    @Test
    public void storesTheReminderAndTheCurrency() throws Exception {
        String customer = merchantWithCustomer("9088000002");
        api("add_credit", "merchant_id", prefs.getString("c_id", ""), "customer_id", customer, "amount", "300");
        // A credit of 300 followed by a payment of 450 leaves 150 in advance, shown in green as
        // Advance.
        api("accept_payment", "merchant_id", prefs.getString("c_id", ""), "customer_id", customer, "amount", "450");
        Fragment_Account account = openAccount();
        assertEquals(account.getResources().getColor(R.color.green), account.txtadprice.getCurrentTextColor());
        assertEquals("Advance", account.txttype.getText().toString());

        account.switchButton.performClick();
        // Each click toggles the switch, and the app stores yes or no only after its set_reminder
        // call, so the server is read back only once the preference has changed.
        AppTestSupport.waitFor(() -> "yes".equals(prefs.getString("reminderset", "")));
        assertEquals("1", reminderOnServer());
        account.switchButton.performClick();
        AppTestSupport.waitFor(() -> "no".equals(prefs.getString("reminderset", "")));
        assertEquals("0", reminderOnServer());

        // Spinner position 2 selects USD; the amount keeps its value and only takes the $ prefix,
        // so 150 becomes $150.
        account.spncurrency.setSelection(2);
        AppTestSupport.waitFor(() -> "USD".equals(prefs.getString("currency", "")));
        assertEquals("$150", account.txtadprice.getText().toString());
    }

    private String reminderOnServer() throws Exception {
        return api("get_merchant_statement", "merchant_id", prefs.getString("c_id", ""), "next_id", "0").getString("reminder_status");
    }

    /**
     * The DatePicker month is zero-based, so updateDate(2024, 3, 30) means 30 April, which the
     * field shows as 2024-04-30.
     */
    private static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The idle runs the date-set callback that writes the field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After the storage permissions, the date-range dialog downloads the statement into the Document folder; an empty date is refused, a failed save reported. */
    @Test
    public void downloadsTheStatementForADateRange() throws Exception {
        String customer = merchantWithCustomer("9088000003");
        api("add_credit", "merchant_id", prefs.getString("c_id", ""), "customer_id", customer, "amount", "75", "date", "2024-03-10", "description", "flour");
        Fragment_Account account = openAccount();

        account.lndowload.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(account.getActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED, one entry for each of the two permissions asked
        // for.
        account.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        AppTestSupport.waitFor(() -> account.dialog != null && account.dialog.isShowing());

        // Empty dates: the server's refusal is shown, nothing is saved.
        account.dialog.findViewById(R.id.retry_button).performClick();
        AppTestSupport.waitFor(() -> "Please select the start date".equals(ShadowToast.getTextOfLatestToast()));

        account.lndowload.performClick();
        // The start picked (30 April) is later than the end (1 March); the saved statement still
        // reads from 01 Mar to 30 Apr.
        pickDate(account.startDateInput, 2024, 3, 30);
        pickDate(account.endDateInput, 2024, 2, 1);
        assertEquals("2024-04-30", account.startDateInput.getText().toString());
        account.dialog.findViewById(R.id.retry_button).performClick();
        AppTestSupport.waitFor(() -> "File Saved".equals(ShadowToast.getTextOfLatestToast()));

        // The saved statement is expected as the only file in this folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CreditBi/Media/Document").listFiles();
        assertEquals(1, saved.length);
        String text = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("Statement 01 Mar 2024 - 30 Apr 2024"));
        assertTrue(text, text.contains("flour"));

        // A file where the Document folder should be: the failed save is reported, not "File Saved".
        saved[0].delete();
        saved[0].getParentFile().delete();
        // An empty file with the folder's name makes the Document folder impossible to create, so
        // saving must fail.
        Files.write(saved[0].getParentFile().toPath(), new byte[0]);
        account.lndowload.performClick();
        pickDate(account.startDateInput, 2024, 2, 1);
        // This time the dates are picked in order, so only the blocked folder can cause the error
        // toast.
        pickDate(account.endDateInput, 2024, 3, 30);
        account.dialog.findViewById(R.id.retry_button).performClick();
        AppTestSupport.waitFor(() -> "Oops something went wrong..".equals(ShadowToast.getTextOfLatestToast()));
    }
}
