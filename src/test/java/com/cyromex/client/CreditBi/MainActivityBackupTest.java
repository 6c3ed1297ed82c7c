/*
 * Exercises the drawer's Backup row end to end against the local ApiServer that
 * AppTestSupport.server() starts. A merchant is logged in over HTTP and stored in the "Healing"
 * preferences. MainActivity is then built on that session, and backupRow opens the row before its
 * download or upload view is clicked. Download is checked by reading the single file written under
 * CreditBi/Media/Document in external storage. Upload is checked by answering the activity's
 * picker with a file and asking the server whether the deleted customer came back. The public
 * static logIn and api helpers are reused by the other test classes to seed server data.
 */
package com.cyromex.client.CreditBi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.backup.BackupUploader;
import app.backup.DataExporter;
import app.util.AppUtils;
import stub.api.ApiServer;

/**
 * The drawer's Backup row: download (export_data, saved on the device) and upload (import_data).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBackupTest {

    @Test
    public void downloadSavesTheServersBackupOnTheDevice() throws Exception {
        // logIn writes c_id, countrycode and number to the preferences before any activity is
        // built, so the activity created below starts on this merchant's session.
        String merchant = logIn("9000000801");
        api("add_customer", "merchant_id", merchant, "name", "Ravi", "mobile_code", "+91", "mobile_no", "9000000802");

        // The download view lives inside the row, so backupRow has to open the row and grant
        // storage permissions before this click.
        backupRow(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.download).performClick();
        // The save finishes asynchronously, so the test polls for the toast instead of asserting
        // right after the click.
        AppTestSupport.waitFor(() -> "File Saved".equals(ShadowToast.getTextOfLatestToast()));

        // listFiles returns null if the folder was never created, which would fail the next line
        // with a NullPointerException rather than a clear assertion.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CreditBi/Media/Document").listFiles();
        assertEquals(1, saved.length);
        String backup = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        // The backup starts with a header line and then a tab-separated merchant line with code
        // and number; the customer name appears later as its own tab-delimited field.
        assertTrue(backup, backup.startsWith("CreditBi backup 1\nmerchant\t+91\t9000000801"));
        assertTrue(backup, backup.contains("\tRavi\t"));
    }

    @Test
    public void uploadRestoresThePickedBackup() throws Exception {
        String merchant = logIn("9000000811");
        String customer = api("add_customer", "merchant_id", merchant, "name", "Meena", "mobile_code", "+91",
                "mobile_no", "9000000812").getJSONObject("data").getString("id");
        // The first pick comes from Download, a different file than CreditBi/creditbi.txt, which
        // is the copy the second pick below uses.
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/creditbi.txt");
        picked.getParentFile().mkdirs();
        // export_data replies with a download URL in data, and the body fetched from it becomes
        // the file the user picks.
        try (InputStream in = new URL(api("export_data", "merchant_id", merchant).getString("data")).openStream()) {
            Files.copy(in, picked.toPath());
        }
        // The customer is deleted after the export, so the only way Meena can reappear in get_home
        // is a successful restore.
        api("delete_customer", "merchant_id", merchant, "customer_id", customer);
        assertTrue(!api("get_home", "merchant_id", merchant).toString().contains("Meena"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        backupRow(main).findViewById(R.id.upload).performClick();
        // Clicking upload starts a picker for a result, and the test answers that request itself
        // instead of a real chooser.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("text/plain", pick.intent.getType());
        // RESULT_OK with a file Uri reaches the activity's result handling just as a picked
        // document would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The export held one customer and no ledger entries, hence the counts 1 and 0.
        assertEquals("Backup restored: 1 customers, 0 entries", ShadowToast.getTextOfLatestToast());
        assertTrue(api("get_home", "merchant_id", merchant).toString().contains("Meena"));

        // The copy kept in CreditBi, picked in turn, is restored whole, not emptied by copying it onto itself.
        ShadowToast.reset();
        // The same request intent is answered again, so the second restore goes through the same
        // result path as the first.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "CreditBi/creditbi.txt"))));
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Backup restored: 1 customers, 0 entries", ShadowToast.getTextOfLatestToast());
    }

    /** The opened Backup row, recycled for another title, shows no options and leaves its taps to the drawer. */
    @Test
    public void aRecycledBackupRowIsAPlainRow() throws Exception {
        logIn("9000000821");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The opened Backup row is passed as convertView for position 0, so the adapter must undo
        // the options visibility and clickability that opening set.
        View home = main.adapter.getView(0, backupRow(main), main.listmenu);
        assertEquals(View.GONE, home.findViewById(R.id.sublayout).getVisibility());
        assertFalse(home.findViewById(R.id.mainLayout).isClickable());
    }

    @Test
    public void failedDownloadIsNotReportedAsSaved() throws Exception {
        // Only the server is needed here, because DataExporter is driven directly without a
        // merchant session.
        AppTestSupport.server();
        DataExporter exporter = new DataExporter(Robolectric.buildActivity(Activity.class).setup().get());
        // exportPath points at the storage root, so the failure has to come from the missing file
        // on the server and not from the target folder.
        exporter.exportPath = Environment.getExternalStorageDirectory().getPath();
        // Nothing named gone.txt exists under the server's files path, so the request fails and
        // the task must show the error toast instead of File Saved.
        exporter.new FileDownloadTask("gone.txt").execute("http://127.0.0.1:" + AppTestSupport.PORT + ApiServer.ROOT + "files/gone.txt");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ooops something went wrong..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUploadTakesTheProgressDownAndSaysSo() throws Exception {
        // Building BackupUploader starts the upload at once, and the file under CreditBi is never
        // created, so the upload fails.
        new BackupUploader(Robolectric.buildActivity(Activity.class).setup().get(), new File(Environment.getExternalStorageDirectory(), "CreditBi/gone.txt"));
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ooops something went wrong..!", ShadowToast.getTextOfLatestToast());
        // AppUtils.progress is shared static state, and null shows the progress dialog was cleared
        // on the failure path too.
        assertNull(AppUtils.progress);
    }

    /** The drawer's Backup row, opened to show its download and upload options. */
    private static View backupRow(MainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the click so no permission check on the row's options
        // stops at a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // getChildAt indexes only the rows currently laid out, so this lookup relies on the Backup
        // row being visible in the drawer list.
        View row = main.listmenu.getChildAt(main.menuTitles.indexOf("Backup"));
        row.findViewById(R.id.mainLayout).performClick();
        return row;
    }

    /** Logs in at the API stand-in and stores the merchant as the app does; returns its id. */
    public static String logIn(String mobileNo) throws Exception {
        AppTestSupport.server();
        String id = api("login", "mobile_code", "+91", "mobile_no", mobileNo).getJSONObject("data").getString("id");
        // commit writes synchronously, so the values are in place before the caller builds an
        // activity on the same thread.
        RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE).edit()
                .putString("c_id", id).putString("countrycode", "+91").putString("number", mobileNo).commit();
        return id;
    }

    /** Posts a form to an API endpoint of the stand-in and returns its JSON reply. */
    public static JSONObject api(String name, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields alternate name and value, and only values are URL-encoded; for example
        // ("merchant_id", "7", "name", "A b") gives merchant_id=7&name=A+b.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.PORT + ApiServer.ROOT + "api/" + name).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Replies of 400 or above are read from the error stream, so refusals come back as JSON
        // instead of throwing an IOException.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
