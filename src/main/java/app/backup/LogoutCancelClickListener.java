/*
 * Click handler that closes the activity's signOutDialog when it is showing and does nothing else;
 * no sign-out happens on this path.
 */
package app.backup;

import android.view.View;

import com.cyromex.client.CreditBi.MainActivity;

public class LogoutCancelClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LogoutCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Guarded so that a tap after the dialog has already closed does nothing.
        if (this.activity.signOutDialog.isShowing())
            this.activity.signOutDialog.dismiss();
    }

}
