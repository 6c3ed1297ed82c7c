/*
 * Writes a statement file into CreditBi/Media/Document on external storage and asks FileProvider
 * for its content Uri under the app's authority. The test checks that the authority resolves to
 * GenericFileProvider, and that a query on the Uri reports the file's name and size.
 */
package com.cyromex.client.CreditBi.Utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.cyromex.client.CreditBi.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    /**
     * The manifest's file provider hands out content Uris for the app's folder on external
     * storage, and resolves them back to the file.
     */
    @Test
    public void servesFilesOfTheAppFolder() throws Exception {
        // The providers must be installed before the query, which goes through the content
        // resolver to the provider registered for the authority.
        AppTestSupport.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), "CreditBi/Media/Document/statement.txt");
        // The folder may not exist yet, so it is created before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Net balance: 250".getBytes(StandardCharsets.UTF_8));

        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths set up for this authority.
        Uri uri = FileProvider.getUriForFile(app, "com.cyromex.client.CreditBi.provider", file);
        assertEquals(GenericFileProvider.class.getName(), app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0).name);
        // With a null projection, FileProvider's query answers one row with DISPLAY_NAME and SIZE.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("statement.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size is the byte count of the text written: "Net balance: 250" is 16 bytes in
            // UTF-8.
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
