/*
 * Retrofit callback for the password-change request from Change_Password. A successful HTTP
 * response opens PasswordVerify with a fade transition and passes the trimmed text of edtnewpass
 * as the "newpassword" extra. An unsuccessful response shows an error toast. A transport failure
 * toasts the throwable's message.
 */
package app.network.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Change_Password;
import com.cyromex.client.CreditBi.UserPage.PasswordVerify;

import app.api.FormParam;

public class PasswordChangeCallback implements retrofit2.Callback<FormParam> {
    public final Change_Password activity;

    public PasswordChangeCallback(final Change_Password activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(retrofit2.Call<FormParam> call, Throwable t) {
        // The same AppUtils.hideProgress() call runs on every path, failure included.
        app.util.AppUtils.hideProgress();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(retrofit2.Call<FormParam> call, retrofit2.Response<FormParam> response) {

        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            final Intent intent = new Intent(activity, PasswordVerify.class);
            // The text is read from the field when the reply arrives, so the extra holds whatever
            // edtnewpass shows at that moment.
            intent.putExtra("newpassword", activity.edtnewpass.getText().toString().trim());

            activity.startActivity(intent);
            // This must come right after startActivity to replace the default transition for that
            // launch.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else {
            app.util.AppUtils.hideProgress();
            es.dmoral.toasty.Toasty.error(activity, "null", Toast.LENGTH_LONG, true).show();
        }
    }
}
