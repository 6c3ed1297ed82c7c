/*
 * Drives the send screen that a ledger's send icon opens, with balances set through the api helper
 * and through LedgerFixture's merchantId and customerId, openLedger and next. The main test moves
 * the balance from paid in advance to due. It then saves both statements as files under
 * CreditBi/Media/Document on external storage, which saved polls until each is complete. Last it
 * sends the reminder to WhatsApp, with the store's market link as the fallback. The other three
 * tests each reach one edge directly: an empty document reply, a statement download that fails,
 * and a cancelled permission request.
 */
package com.cyromex.client.CreditBi.UserPage;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import app.model.response.ApiResponse;
import app.network.callbacks.DocumentUrlCallback;
import app.util.AppUtils;
import retrofit2.Response;

/**
 * Statements and the reminder sent from the ledger's send icon.
 */
public class Send_To_CustomerTest extends LedgerFixture {
    /** The whole statement of the given kind, once the download has written it to the folder. */
    static String saved(File folder, String kind) throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals, yet it
        // has to hand the text it read back out.
        final String[] text = {""};
        AppTestSupport.waitFor(() -> {
            // The filter keeps the names that contain kind, so "monthly" and "mini" each pick
            // their own file; listFiles gives null while the folder is missing.
            File[] files = folder.listFiles((dir, name) -> name.contains(kind));
            try {
                // No file yet reads as an empty string, so the condition below stays false and the
                // wait polls again.
                text[0] = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
            } catch (IOException e) {
                // The lambda can't throw a checked IOException, so it is rethrown unchecked.
                throw new UncheckedIOException(e);
            }
            // The wait ends only once the text holds "Net balance:", so a file found before that
            // line is in it is read again on a later poll.
            return text[0].contains("Net balance:");
        });
        return text[0];
    }

    @Test
    public void sendsTheStatementsAndTheReminder() throws Exception {
        // A customer who paid in advance gets no reminder row.
        api("accept_payment", "merchant_id", merchantId, "customer_id", customerId, "amount", "300");
        // The ledger is reopened after each api call, so the send screen is built from the balance
        // as it now stands.
        ChatActivity chat = openLedger();
        chat.imgsend.performClick();
        assertEquals(View.GONE, next(chat, Send_To_Customer.class).lnrname.getVisibility());

        // With the 300 already paid, this credit of 1545.5 leaves 1545.5 − 300 = 1245.5 due, the
        // sum the reminder text must carry.
        api("add_credit", "merchant_id", merchantId, "customer_id", customerId, "amount", "1545.5");
        chat = openLedger();
        chat.imgsend.performClick();
        final Send_To_Customer send = next(chat, Send_To_Customer.class);
        // Both storage permissions are granted before a statement row is clicked, so the save
        // doesn't stop at a permission request; the last test covers that request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This must match the folder the screen writes to, or saved waits on files that never
        // appear.
        final File folder = new File(Environment.getExternalStorageDirectory(), "CreditBi/Media/Document");

        send.lnrmon.performClick();
        String monthly = saved(folder, "monthly");
        // The statement is passed as the assertion message, so a failure prints the whole text.
        assertTrue(monthly, monthly.startsWith("Monthly statement ") && monthly.contains("Customer: Ravi (+91 9876543210)"));
        send.lnrmini.performClick();
        String mini = saved(folder, "mini");
        assertTrue(mini, mini.startsWith("Mini statement") && mini.contains("Payment"));

        // The reminder row shows for a balance labelled Due (the customer owes); the text goes to WhatsApp.
        assertEquals(View.VISIBLE, send.lnrname.getVisibility());
        send.lnrname.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the fallback check
        // further down sees only the start that follows it.
        Intent whatsapp = shadowOf(send).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The jid is the customer's number with the country code and no plus or space: "+91
        // 9876543210" gives "919876543210".
        assertEquals("919876543210@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        // The doubled spaces belong to the screen's message; 1245.5 is the credit less the advance
        // payment.
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("You have pending  due of  ₹1245.5 to Asha"));

        // Without WhatsApp the store opens on it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        // A store activity that has a VIEW filter for the market scheme is registered, so the
        // fallback intent resolves while the check is on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        send.lnrname.performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(send).getNextStartedActivity().getDataString());
    }

    /** A mini statement reply that names no file takes the progress down. */
    @Test
    public void miniStatementReplyWithoutAFile() throws Exception {
        Send_To_Customer send = sendScreen();
        // Progress is shown first, so the test can see the callback take it down.
        AppUtils.showProgress(send);
        // An empty ApiResponse carries no file, the case under test; the call argument is null.
        new DocumentUrlCallback(send).onResponse(null, Response.success(new ApiResponse()));
        assertNull(AppUtils.progress);
    }

    /** A statement file that cannot be fetched is not reported as saved. */
    @Test
    public void unfetchedStatementIsNotShownAsSaved() throws Exception {
        Send_To_Customer send = sendScreen();
        // Output goes to the app's cache folder, so the test needs no storage permission.
        send.downloadDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        send.new DownloadFileTask("gone.txt").execute(send.getString(R.string.server_root) + "files/gone.txt");
        // The task runs off the test thread, so the wait lasts until a toast has been shown.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
    }

    /** A cancelled permission request (empty results) is not taken as granted and replayed. */
    @Test
    public void cancelledPermissionRequestIsNotReplayed() throws Exception {
        Send_To_Customer send = sendScreen();
        // This test grants no storage permission, so the click leads to the permission request
        // that is answered below.
        send.lnrmon.performClick();
        int count = Fragment_Home.actionCount;
        // Android passes empty permission and result arrays when the request is interrupted, which
        // has to count as a cancellation.
        send.onRequestPermissionsResult(201, new String[0], new int[0]);
        // An unchanged actionCount shows that nothing was replayed.
        assertEquals(count, Fragment_Home.actionCount);
    }

    /**
     * Opens the ledger, taps the send icon and returns the Send_To_Customer screen that it
     * started.
     */
    private Send_To_Customer sendScreen() throws Exception {
        ChatActivity chat = openLedger();
        chat.imgsend.performClick();
        return next(chat, Send_To_Customer.class);
    }
}
