/*
 * Finishes sign-out once the server replies. It hides the progress indicator first. On a true
 * "success" flag it clears every entry in the "Healing" shared preferences, opens the
 * Mobile_Number screen and finishes MainActivity with a slide animation; otherwise it shows the
 * server's "msg". Any exception, such as a reply that is not JSON, ends in a generic alert.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.api.ResultCallback;

import app.util.AppUtils;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Mobile_Number;

import ui.message.toast.Toaster;

import org.json.JSONObject;

public class LogoutResponseHandler implements ResultCallback {

    public final MainActivity activity;

    public LogoutResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String jsonArrayString) {
        try {

            AppUtils.hideProgress();

            JSONObject jsonObject = new JSONObject(jsonArrayString);
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");
            if (success) {
                SharedPreferences preferences = this.activity.getSharedPreferences("Healing",
                    Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // clear plus apply empties the in-memory preferences at once and writes them to
                // disk in the background, so the next screen already sees them empty.
                editor.clear();
                editor.apply();

                Intent intent = new Intent(this.activity, Mobile_Number.class);
                this.activity.startActivity(intent);

                this.activity.finish();
                // Called after startActivity and finish so the slide animation applies to this
                // transition.
                this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            } else {
                // optString gives "" when "msg" is missing, so the alert may show empty text.
                Toaster.makeAlert(this.activity, "" + msg, Toast.LENGTH_LONG, true).show();
            }

        } catch (Exception e) {
            Log.e(MainActivity.TAG, "onAsyncTaskCompletelog: " + e.getMessage());
            Toaster.makeAlert(this.activity, "Oops something went wrong..", Toast.LENGTH_LONG,
                true).show();
            e.printStackTrace();
        }
    }

}
