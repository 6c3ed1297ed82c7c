package app.network.callbacks;

import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.Otp;

import app.model.account.UserAccount;
import app.model.account.UserAccountResponse;

/**
 * Callback for retrieving OTP token from API.
 */
public class OtpTokenCallback implements o.d<UserAccountResponse> {

    public final Otp otp;

    public OtpTokenCallback(Otp otp) {
        this.otp = otp;
    }

    @Override
    public void a(o.b<UserAccountResponse> call, Throwable t) {
        g.j.b.d.l.c_2.f();
        Toast.makeText(otp, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(o.b<UserAccountResponse> call, o.x<UserAccountResponse> response) {
        if (response.a()) {
            g.j.b.d.l.c_2.f();
            UserAccount data = response.b.getData();
            otp.storedOtp = data.getOtp();
        } else {
            g.j.b.d.l.c_2.f();
            Toast.makeText(otp, "null", Toast.LENGTH_SHORT).show();
        }
    }
}
