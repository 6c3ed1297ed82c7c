/*
 * Handles the JSON reply to a document request from the send-to-customer screen. On success it
 * reads the file URL from "data" and makes sure the download folder on external storage exists. It
 * records that folder in the screen's downloadDir field, then hands the URL to the screen's inner
 * DownloadFileTask, naming the file after the URL's last path segment. A false flag or any
 * exception hides the progress indicator and shows an error toast; an empty URL ends with no toast
 * and no download.
 */
package app.network.callbacks;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.Send_To_Customer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.api.ResultCallback;

/** Callback for document download */
public class DocumentDownloadCallback implements ResultCallback {
    /**
     * Owning screen. It supplies the Context for toasts and is the outer instance the inner
     * DownloadFileTask is created from.
     */
    public final Send_To_Customer customer;

    public DocumentDownloadCallback(Send_To_Customer customer) {
        this.customer = customer;
    }

    @Override public void onResult(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            String msg = jobj.optString("msg");
            if (success) {
                // Each branch hides the progress indicator itself because parsing comes first, so
                // a parse failure reaches only the hide call in the catch.
                app.util.AppUtils.hideProgress();
                // The formatted timestamp is not used further
                String currentDateTime = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
                    currentDateTime = sdf.format(new Date());
                }
                // getString, unlike optString, throws when "data" is missing, which sends control
                // to the catch block and its generic toast.
                String urlfile = jobj.getString("data");
                Log.e("TAG", "onAsyncTaskComplete: " + urlfile);
                if (!urlfile.equals("")) {
                    customer.downloadDir =
                            Environment.getExternalStorageDirectory() + "/CreditBi/Media/Document/";
                    File file = new File(customer.downloadDir);
                    // mkdirs also creates any missing parent folders of the download path.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.d("LLL_a_path", file.getAbsolutePath());
                    // The file name is everything after the last slash. For "x/docs/a.pdf",
                    // lastIndexOf gives the index of the final '/', and +1 yields "a.pdf". A URL
                    // with no slash gives -1, so the whole string is used.
                    customer.new DownloadFileTask(urlfile.substring(urlfile.lastIndexOf('/') + 1,
                            urlfile.length()))
                            .execute(urlfile);
                }
            } else {
                app.util.AppUtils.hideProgress();
                es.dmoral.toasty.Toasty.error(customer, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            app.util.AppUtils.hideProgress();
            es.dmoral.toasty.Toasty.error(customer, "Oops something went wrong..", Toast.LENGTH_LONG, true)
                    .show();
            ex.printStackTrace();
        }
    }
}
