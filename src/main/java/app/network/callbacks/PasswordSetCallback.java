/*
 * Handles the reply to setting a password. A true "success" flag records "passwordset" = "yes" in
 * the "Healing" preferences and opens the main screen; the OTP callback checks that key to skip
 * password setup. A false flag shows the server's "msg", and a parse or runtime error shows a
 * generic toast.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Password;

import org.json.JSONObject;

import app.api.ResultCallback;

/** Callback for password set */
public class PasswordSetCallback implements ResultCallback {
    public final Password password;

    public PasswordSetCallback(Password password) {
        this.password = password;
    }

    @Override public void onResult(String result) {
        try {
            // Hidden before parsing, so the indicator clears on every path.
            app.util.AppUtils.hideProgress();
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            String msg = jobj.optString("msg");
            if (success) {
                SharedPreferences.Editor editor =
                        password.getSharedPreferences("Healing", Context.MODE_PRIVATE)
                                .edit();
                // Written only after the server confirms, so a failed request leaves the key as it
                // was and the OTP callback routes to password setup again.
                editor.putString("passwordset", "yes");
                editor.apply();
                Intent i = new Intent(password, MainActivity.class);
                password.startActivity(i);
                // The password screen is not finished here, so it stays below the main screen in
                // the back stack.
                password.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                es.dmoral.toasty.Toasty.error(password, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(password, "Oops something went wrong..",
                    Toast.LENGTH_LONG, true).show();
            ex.printStackTrace();
        }
    }
}
