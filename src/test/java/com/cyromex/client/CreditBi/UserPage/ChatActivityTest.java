/*
 * Runs ChatActivity, one customer's ledger, for the merchant and customer that LedgerFixture sets
 * up, and checks each screen result against the server's statement. Entries arrive either through
 * the API followed by a pull-to-refresh, or through the accept and give dialogs. In those dialogs
 * the date pickers, the gallery image and the reminder are driven step by step. The text, row,
 * statement, download, openLedger and png helpers are inherited from LedgerFixture.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertArrayEquals;
import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.Utils.AlarmReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

/**
 * One customer's ledger: the list, accepting a payment and giving a credit.
 */
public class ChatActivityTest extends LedgerFixture {
    @Test
    public void ledgerLoadsRefreshesAndCloses() throws Exception {
        final ChatActivity chat = openLedger();
        assertEquals("Ravi", chat.txttitle.getText().toString());
        assertEquals(0, chat.listchat.getAdapter().getCount());
        assertEquals(View.VISIBLE, chat.txtempty.getVisibility());

        api("add_credit", "merchant_id", merchantId, "customer_id", customerId, "amount", "500", "date", "02-03-2024");
        api("accept_payment", "merchant_id", merchantId, "customer_id", customerId, "amount", "120", "date", "04-03-2024");
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and invoked as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.swiperefreshlayout)).onRefresh();
        AppTestSupport.waitFor(() -> chat.listchat.getAdapter().getCount() == 2);
        assertEquals(View.GONE, chat.txtempty.getVisibility());
        assertEquals("02 Mar 2024", text(chat.listchat.getChildAt(0), R.id.txtdate));
        // Running balance: the 500 credit leaves 500 due, and the 120 payment brings it to 380,
        // which is also the net balance.
        assertEquals("₹500", text(row(chat, 0), R.id.rprice));
        assertEquals("₹500  Due", text(row(chat, 0), R.id.txtsadane));
        assertEquals("₹120", text(row(chat, 1), R.id.gprice));
        assertEquals("₹380  Due", text(row(chat, 1), R.id.txtradvance));
        assertEquals("380", chat.statementModel.getNetBalance());

        chat.back.performClick();
        assertTrue(chat.isFinishing());
    }

    /** A picture in the gallery, served as a stream (as a document provider does), which Robolectric's default graphics decode. */
    static Uri galleryPicture() {
        // The URI is registered on the content resolver's shadow, so opening it streams the png
        // bytes.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    static void pickDate(ChatActivity chat, int year, int month, int day) {
        // Idling first attaches the picker fragment that the preceding click showed, so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("date");
        // Months are zero-based here, so a call with month 2 yields a March date in the ledger.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
    }

    @Test
    public void acceptsAPaymentAndGivesACredit() throws Exception {
        final ChatActivity chat = openLedger();
        // Camera permission is granted up front so no permission prompt interrupts the add-image
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        chat.lnaccpet.performClick();
        final Dialog accept = ShadowDialog.getLatestDialog();
        ((EditText) accept.findViewById(R.id.entry_amount)).setText("200");
        accept.findViewById(R.id.entry_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 means March.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) accept.findViewById(R.id.entry_note)).setText("cash");
        accept.findViewById(R.id.entry_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.opt_gallery).performClick();
        // The gallery option starts ACTION_PICK for a result, and the test answers it with
        // galleryPicture's URI.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.acceptImageList.getChildCount());
        assertEquals(96, chat.acceptImageList.getChildAt(0).findViewById(R.id.icon).getHeight());
        accept.findViewById(R.id.entry_save).performClick();
        AppTestSupport.waitFor(() -> !accept.isShowing());
        assertEquals("₹200", text(row(chat, 0), R.id.gprice));
        // With nothing due, the 200 payment shows as an Advance.
        assertEquals("₹200  Advance", text(row(chat, 0), R.id.txtradvance));

        chat.lngive.performClick();
        final Dialog give = ShadowDialog.getLatestDialog();
        ((EditText) give.findViewById(R.id.entry_amount)).setText("700");
        ((Spinner) give.findViewById(R.id.entry_category)).setSelection(1);
        give.findViewById(R.id.entry_date).performClick();
        pickDate(chat, 2024, 2, 6);
        // The reminder date is tomorrow by the real clock, so it is always in the future when the
        // alarm is set.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        give.findViewById(R.id.entry_reminder_date).performClick();
        pickDate(chat, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        give.findViewById(R.id.entry_reminder_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("time")).getView()
                .findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        give.findViewById(R.id.entry_save).performClick();
        AppTestSupport.waitFor(() -> !give.isShowing());
        assertEquals("06 Mar 2024", text(chat.listchat.getChildAt(1), R.id.txtdate));
        assertEquals("₹700", text(row(chat, 1), R.id.rprice));
        // After the 200 advance, the 700 credit leaves 500 due, which is also the net balance.
        assertEquals("₹500  Due", text(row(chat, 1), R.id.txtsadane));
        assertEquals("500", chat.statementModel.getNetBalance());
        // The alarm's PendingIntent is unwrapped to confirm it targets AlarmReceiver with this
        // customer's id.
        Intent reminder = shadowOf(shadowOf((AlarmManager) chat.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals(customerId, reminder.getStringExtra("customerid"));

        // The statement data holds one group per ledger row, each with its own transaction array;
        // index 0 is the payment and index 1 the credit.
        JSONObject payment = statement().getJSONArray("data").getJSONObject(0).getJSONArray("transaction").getJSONObject(0);
        assertEquals("cash", payment.getString("description"));
        // The attachment URL is fetched and compared byte for byte with the picked PNG.
        assertArrayEquals(png, download(payment.getString("attachment")));
        JSONObject credit = statement().getJSONArray("data").getJSONObject(1).getJSONArray("transaction").getJSONObject(0);
        assertEquals("Grocery", credit.getString("category_name"));
    }

    @Test
    public void refusesAnEmptyAmountAndKeepsTheDialogOnTheServersRefusal() throws Exception {
        final ChatActivity chat = openLedger();
        chat.lngive.performClick();
        final Dialog give = ShadowDialog.getLatestDialog();
        EditText amount = give.findViewById(R.id.entry_amount);
        give.findViewById(R.id.entry_save).performClick();
        assertEquals("Required", amount.getError().toString());
        assertTrue(give.isShowing());
        // No progress dialog opened, so the latest dialog is still the give dialog.
        assertEquals(give, ShadowDialog.getLatestDialog());

        // Zero passes the local empty check and is sent to the server, which refuses it.
        amount.setText("0");
        give.findViewById(R.id.entry_save).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitFor(() -> !progress.isShowing());
        assertTrue(give.isShowing());
        // The server recorded nothing after the refusal.
        assertEquals(0, statement().getJSONArray("data").length());
    }
}
