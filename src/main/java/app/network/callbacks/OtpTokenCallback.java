/*
 * Fetches an OTP and stores it on the OTP screen's storedOtp field for the screen to read. The
 * progress indicator is hidden on every outcome, and failures are shown as short toasts.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.Otp;

import app.model.account.UserAccount;
import app.model.account.UserAccountResponse;

/**
 * Callback for retrieving OTP token from API.
 */
public class OtpTokenCallback implements retrofit2.Callback<UserAccountResponse> {

    public final Otp otp;

    public OtpTokenCallback(Otp otp) {
        this.otp = otp;
    }

    @Override
    public void onFailure(retrofit2.Call<UserAccountResponse> call, Throwable t) {
        app.util.AppUtils.hideProgress();
        // The toast shows the Throwable's own message, which comes from the network layer rather
        // than the server.
        Toast.makeText(otp, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(retrofit2.Call<UserAccountResponse> call, retrofit2.Response<UserAccountResponse> response) {
        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            UserAccount data = response.body().getData();
            // Each successful reply replaces any value a previous reply stored.
            otp.storedOtp = data.getOtp();
        } else {
            app.util.AppUtils.hideProgress();
            // The toast text is the literal word "null", not a message from the server.
            Toast.makeText(otp, "null", Toast.LENGTH_SHORT).show();
        }
    }
}
