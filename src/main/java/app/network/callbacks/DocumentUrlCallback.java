/*
 * Retrofit callback for the typed document-URL request from the send-to-customer screen; it does
 * the same job as the JSON-string download callback. A successful HTTP response stores the
 * returned URL on the screen's documentUrl field and ensures the download folder exists. It then
 * sets downloadDir and starts the screen's DownloadFileTask, using the URL's last path segment as
 * the file name. A non-success HTTP status shows the screen's spareText as an error toast. A
 * transport failure only hides the progress indicator and logs.
 */
package app.network.callbacks;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.Send_To_Customer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.model.response.ApiResponse;

/** Callback for document URL retrieval */
public class DocumentUrlCallback implements retrofit2.Callback<ApiResponse> {
    public final Send_To_Customer customer;

    public DocumentUrlCallback(Send_To_Customer customer) {
        this.customer = customer;
    }

    /**
     * Retrofit calls this for network errors or when the request could not be made. Here it only
     * logs, with no toast for the user.
     */
    @Override public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
        app.util.AppUtils.hideProgress();
        Log.e("TAG", "onFailure: " + t.getMessage());
    }

    @Override public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
        // isSuccessful looks only at the HTTP status; the body's content is not inspected before
        // getData is read.
        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            customer.documentUrl = response.body().getData();
            // The formatted timestamp is not used further
            String currentDateTime =
                    new SimpleDateFormat("dd-MM-yyyy hh:mm")
                            .format(new Date());
            // Null and empty URLs are both skipped, so no folder is created and no download
            // starts.
            if (customer.documentUrl != null && !customer.documentUrl.equals("")) {
                Log.e("TAG", "urlfile: " + customer.documentUrl);
                // The try covers folder creation and task start. Exceptions there are only logged,
                // and the progress indicator is already hidden by then.
                try {
                    customer.downloadDir =
                            Environment.getExternalStorageDirectory() + "/CreditBi/Media/Document/";
                    File file = new File(customer.downloadDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.d("LLL_a_path", file.getAbsolutePath());
                    // Same naming rule as the JSON path: the substring after the last '/', so
                    // "files/report.pdf" becomes "report.pdf".
                    customer.new DownloadFileTask(customer.documentUrl.substring(
                            customer.documentUrl.lastIndexOf('/') + 1,
                            customer.documentUrl.length()))
                            .execute(
                                    customer.documentUrl);
                } catch (Exception e) {
                    Log.e("TAG", "onResponse: " + e.getMessage());
                    e.getMessage();
                }
            }
        } else {
            app.util.AppUtils.hideProgress();
            // spareText is a field of the screen, not part of the response. Concatenating with ""
            // turns a null into the text "null".
            es.dmoral.toasty.Toasty.error(customer, customer.spareText + "", Toast.LENGTH_LONG, true).show();
        }
    }
}
