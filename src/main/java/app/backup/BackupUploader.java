/*
 * Uploads a backup file to the server as soon as the object is built. The constructor shows a
 * progress indicator and wraps the file in a multipart form part named "backup_file". It posts
 * that part to the server root plus "api/import_data" and hands the asynchronous result to
 * UploadCallback. UploadCallback reads this object's context and file fields to report back and to
 * hide the indicator.
 */
package app.backup;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.util.AppUtils;
import com.cyromex.client.CreditBi.R;
import ui.message.toast.Toaster;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BackupUploader {
    public Context context;
    public File file;

    public BackupUploader(Context context, File file) {
        this.context = context;
        this.file = file;

        AppUtils.showProgress(context);
        try {

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

            multipartBuilder.addFormDataPart("backup_file", this.file.getName(),
                RequestBody.create(MediaType.parse("image/*"), this.file));
            MultipartBody multipartBody = multipartBuilder.build();

            Request request = new Request.Builder()
                .url(context.getString(R.string.server_root) + "api/import_data")
                .post(multipartBody)
                .build();

            // Connect, write and read timeouts are each five minutes, far above OkHttp's defaults,
            // so a slow upload of a large file is not cut off.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.writeTimeout(5, TimeUnit.MINUTES);
            builder.readTimeout(5, TimeUnit.MINUTES);
            final OkHttpClient client = builder.build();

            // enqueue returns at once, and the progress indicator stays up until UploadCallback
            // hides it.
            client.newCall(request).enqueue(new UploadCallback(this));
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the request reach this block;
            // network failures arrive at UploadCallback.onFailure instead.
            e.printStackTrace();
            Log.d("mn13error2:", e.toString());
            Toaster.makeAlert(this.context, "Ooops something went wrong..!", Toast.LENGTH_SHORT,
                true).show();
        }

    }

}
