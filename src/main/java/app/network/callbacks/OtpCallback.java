package app.network.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.UserPage.Otp;
import com.cyromex.client.CreditBi.UserPage.Password;

/** Callback for OTP verification */
public class OtpCallback implements o.d<Object> {
    public final Otp otp;

    public OtpCallback(Otp otp) {
        this.otp = otp;
    }

    @Override public void a(o.b<Object> call, Throwable t) {
        t.getMessage();
        g.j.b.d.l.c_2.f();
    }

    @Override public void b(o.b<Object> call, o.x<Object> response) {
        if (response.a()) {
            g.j.b.d.l.c_2.f();
            SharedPreferences passwordset = otp.getSharedPreferences("Healing", Context.MODE_PRIVATE);
            if (passwordset.getString("passwordset", "").equals("")) {
                Intent i = new Intent(otp, Password.class);
                otp.startActivity(i);
                otp.finish();
                otp.overridePendingTransition(2130772003, 2130772004);
            } else {
                Intent i = new Intent(otp, MainActivity.class);
                otp.startActivity(i);
                otp.finish();
                otp.overridePendingTransition(2130772003, 2130772004);
            }
        } else {
            g.j.b.d.l.c_2.f();
        }
    }
}
