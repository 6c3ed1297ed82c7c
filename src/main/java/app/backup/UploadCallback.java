/*
 * Receives the outcome of the backup upload started by BackupUploader on OkHttp's background
 * thread. Both paths switch to the UI thread through the uploader's context to hide the progress
 * indicator and show a message. A network or body-read failure shows a generic alert. A JSON reply
 * shows its "msg", and when "success" is false the local backup file is also deleted.
 */
package app.backup;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import app.util.AppUtils;
import ui.message.toast.Toaster;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallback implements Callback {
   public final BackupUploader uploader;

   public UploadCallback(BackupUploader uploader) {
      this.uploader = uploader;
   }
   @Override
   public void onFailure(Call call, IOException e) {
      ((Activity) this.uploader.context).runOnUiThread(new Runnable() {
         @Override
         public void run() {
            AppUtils.hideProgress();
            Toaster.makeAlert(uploader.context, "Ooops something went wrong..!", Toast.LENGTH_SHORT, true).show();
         }
      });
   }

   @Override
   public void onResponse(Call call, final Response response) throws IOException {
      // toString does not read the body, so string() below can still consume it. The body can be
      // read only once, and is read here, off the main thread.
      Log.d("mn13response", response.body().toString());
      final String body;
      try {
         body = response.body().string();
      } catch (IOException e) {
         // A failed body read is handled like a network failure, so the indicator is still hidden
         // and the alert shown.
         onFailure(call, e);
         return;
      }

      ((Activity) this.uploader.context).runOnUiThread(new Runnable() {
         @Override
         public void run() {

            AppUtils.hideProgress();

            try {
               JSONObject jsonObject = new JSONObject(body);
               boolean success = jsonObject.optBoolean("success");
               if (success) {

                  Toast.makeText(uploader.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
               } else {

                  // The server rejected the upload, so the local backup file is removed before its
                  // message is shown.
                  uploader.file.delete();
                  Toast.makeText(uploader.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
               }

            } catch (JSONException e) {
               // Catches JSON parse failures.
               Log.d("mn13error1:", e.toString());

               Toaster.makeAlert(uploader.context, "Ooops something went wrong..!", Toast.LENGTH_SHORT, true).show();
               e.printStackTrace();
            }
         }
      });
   }
}
