/*
 * Handles the reply to OTP verification from the OTP screen. Any successful HTTP response counts
 * as verified, whatever its body. The "passwordset" key in the "Healing" preferences then picks
 * the next screen: password setup when the key is missing or empty, the main screen otherwise.
 * Transport failures and error statuses only hide the progress indicator.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Otp;
import com.cyromex.client.CreditBi.UserPage.Password;

/** Callback for OTP verification */
public class OtpCallback implements retrofit2.Callback<Object> {
    public final Otp otp;

    public OtpCallback(Otp otp) {
        this.otp = otp;
    }

    @Override public void onFailure(retrofit2.Call<Object> call, Throwable t) {
        t.getMessage();
        app.util.AppUtils.hideProgress();
    }

    @Override public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            // This key is written with "yes" by the mobile verify and password set callbacks.
            SharedPreferences passwordset = otp.getSharedPreferences("Healing", Context.MODE_PRIVATE);
            // The default "" makes a missing key behave the same as an unset password.
            if (passwordset.getString("passwordset", "").equals("")) {
                Intent i = new Intent(otp, Password.class);
                otp.startActivity(i);
                // finish after startActivity drops the OTP screen from the back stack on both
                // paths.
                otp.finish();
                otp.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                Intent i = new Intent(otp, MainActivity.class);
                otp.startActivity(i);
                otp.finish();
                otp.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        } else {
            app.util.AppUtils.hideProgress();
        }
    }
}
