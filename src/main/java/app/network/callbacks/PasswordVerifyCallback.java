/*
 * Handles the reply to checking an entered password. A true "success" flag opens the main screen
 * and closes the verify screen. A false flag shows the server's "msg" as an error toast, and an
 * unparsable reply shows a generic one. No preferences are touched.
 */
package app.network.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.PasswordVerify;

import org.json.JSONObject;

import app.api.ResultCallback;

/** Callback for password verification */
public class PasswordVerifyCallback implements ResultCallback {
    public final PasswordVerify verify;

    public PasswordVerifyCallback(PasswordVerify verify) {
        this.verify = verify;
    }

    @Override public void onResult(String result) {
        try {
            // Hidden first so the indicator clears on every path, the catch included.
            app.util.AppUtils.hideProgress();
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            // optString returns "" for a missing "msg", so the error toast may be empty but the
            // call does not throw.
            String msg = jobj.optString("msg");
            if (success) {
                Intent i = new Intent(verify, MainActivity.class);
                verify.startActivity(i);
                // Finishing the verify screen keeps Back from the main screen from returning to
                // the password prompt.
                verify.finish();
                verify.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                es.dmoral.toasty.Toasty.error(verify, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(verify, "Oops something went wrong..", Toast.LENGTH_LONG, true)
                    .show();
            ex.printStackTrace();
        }
    }
}
