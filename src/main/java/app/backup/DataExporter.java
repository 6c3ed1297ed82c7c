/*
 * Asks the server to export the merchant's data, then downloads the file it produced to local
 * storage. The constructor shows progress and sends an "export_data" request with the stored id as
 * merchant_id. ExportCallback receives the reply, sets exportPath and starts FileDownloadTask with
 * the file URL, so exportPath must be set before the task runs. The task copies the URL's bytes
 * into a file under exportPath on a background thread and reports the outcome with a toast.
 */
package app.backup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.api.FormParam;
import app.api.PrefsStore;

import com.shared.common.util.CommonUtils;
import app.util.AppUtils;
import ui.message.toast.Toaster;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DataExporter {
    public Context context;
    public String exportPath;

    public DataExporter(Context context) {
        this.context = context;

        AppUtils.showProgress(this.context);

        ArrayList arrayList = new ArrayList<>();


        // The reply goes to ExportCallback, which hides the progress indicator this constructor
        // showed.
        CommonUtils.addParam(arrayList, new FormParam("merchant_id", "" + PrefsStore.getCId(this.context)))
                .runRequest(this.context, new ExportCallback(this), arrayList, "export_data");
    }

    /**
     * A non-static inner class, so it reads the outer exportPath and context; ExportCallback
     * creates it through the exporter instance.
     */
    public class FileDownloadTask extends AsyncTask<String, String, String> {
        public String fileName;

        public FileDownloadTask(String name) {
            this.fileName = name;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // The reported length in bytes, used only as the divisor for the progress
                // percentage.
                int slen = urlConnection.getContentLength();
                // The bytes come from url.openStream(), which opens its own stream; the connection
                // above supplies only the length.
                InputStream inputStream = new BufferedInputStream(url.openStream());
                try {
                    Log.e("fileName", "fileName" + fileName);
                    File file = new File(exportPath, fileName);

                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int i = 0;
                    // read returns -1 at end of stream, and each pass writes exactly the i bytes
                    // read, because the last chunk may fill less than the 1024-byte buffer.
                    while ((i = inputStream.read(buffer)) != -1) {
                        // For example, after 2048 of 4096 bytes the published value is 50.
                        total += i;
                        // progress in percent of the reported content length
                        publishProgress(String.valueOf((int) ((total * 100) / slen)));
                        fos.write(buffer, 0, i);
                    }
                    fos.flush();
                    fos.close();
                    inputStream.close();
                    return fileName;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the download or the write failed; onPostExecute then says so.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }


        @Override
        public void onPostExecute(String saved) {
            // saved is the file name when the copy completed, and null after any exception.
            if (saved != null) {
                Toaster.makeToast(context, "File Saved").show();
            } else {
                Toaster.makeAlert(context, "Ooops something went wrong..!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

}
