package app.network.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Change_Password;
import com.cyromex.client.CreditBi.UserPage.PasswordVerify;

import app.api.FormParam;

/**
 * Handles both outcomes of the password-change request.
 */
public class PasswordChangeCallback implements o.d<FormParam> {
    public final Change_Password activity;

    public PasswordChangeCallback(final Change_Password activity) {
        this.activity = activity;
    }

    @Override
    public void a(o.b<FormParam> call, Throwable t) {
        // The same c_2.f() call runs on every path, failure included.
        g.j.b.d.l.c_2.f();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(o.b<FormParam> call, o.x<FormParam> response) {

        if (response.a()) {
            g.j.b.d.l.c_2.f();
            final Intent intent = new Intent(activity, PasswordVerify.class);
            // The new password is read from the field when the reply arrives, so PasswordVerify
            // receives the field's content at that moment under "newpassword".
            intent.putExtra("newpassword", activity.edtnewpass.getText().toString().trim());

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else {
            g.j.b.d.l.c_2.f();
            es.dmoral.toasty.Toasty.error(activity, "null", Toast.LENGTH_LONG, true).show();
        }
    }
}
