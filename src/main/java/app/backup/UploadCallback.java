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

   }

   @Override
   public void onResponse(Call call, final Response response) throws IOException {
      // toString does not read the body, so string() below can still consume it. The body can be
      // read only once.
      Log.d("mn13response", response.body().toString());

      ((Activity) this.uploader.context).runOnUiThread(new Runnable() {
         @Override
         public void run() {

            AppUtils.hideProgress();

            try {
               JSONObject jsonObject = new JSONObject(response.body().string());
               boolean success = jsonObject.optBoolean("success");
               if (success) {

                  Toast.makeText(uploader.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
               } else {

                  // A rejected upload removes the local backup file.
                  uploader.file.delete();
                  Toast.makeText(uploader.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
               }

            } catch (IOException | JSONException e) {
               // Catches body-read and JSON parse failures.
               Log.d("mn13error1:", e.toString());

               Toaster.makeAlert(uploader.context, "Ooops something went wrong..!", Toast.LENGTH_SHORT, true).show();
               e.printStackTrace();
            }
         }
      });
   }
}
