/*
 * Handles the server's reply to the export request started by DataExporter. On a true "success"
 * flag it takes the file URL from "data" and uses the text after its last slash as the file name.
 * It makes sure the export folder exists under external storage and stores its path on the
 * exporter, then starts the download. A false flag or a parse failure only hides the progress
 * indicator.
 */
package app.backup;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.api.ResultCallback;

import app.util.AppUtils;

import java.io.File;

import org.json.JSONObject;

public class ExportCallback implements ResultCallback {

    public final DataExporter exporter;

    public ExportCallback(DataExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onResult(String jsonArrayString) {
        try {
            AppUtils.hideProgress();
            JSONObject jsonObject = new JSONObject(jsonArrayString);
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");
            if (success) {

                Toast.makeText(this.exporter.context, "", Toast.LENGTH_SHORT).show();

                Log.e("TAG", "onAsyncTaskComplete: " + jsonObject.optString("data"));
                String url = jsonObject.optString("data");
                // A URL ending in "/exports/data.csv" yields "data.csv"; with no slash,
                // lastIndexOf gives -1 and the whole string is kept.
                String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                this.exporter.exportPath = Environment.getExternalStorageDirectory() +
                    "/CreditBi/Media/Document/";

                File folder = new File(this.exporter.exportPath);
                if (!folder.exists()) folder.mkdirs();

                Log.d("LLL_a_path", folder.getAbsolutePath());
                // This runs after exportPath is assigned, because the task builds its output file
                // from that field.
                this.exporter.new FileDownloadTask(fileName).execute(url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
