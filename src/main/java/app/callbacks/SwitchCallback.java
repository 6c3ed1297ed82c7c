/*
 * Handles the reply to a reminder switch request. On success it sets the switch and the stored
 * reminder preference from the requested value. On failure it shows the server's message.
 */
package app.callbacks;

import android.widget.Toast;

import com.cyromex.client.CreditBi.Fragment.Fragment_Account;

import app.api.PrefsStore;
import app.api.ResultCallback;

import org.json.JSONObject;

/**
 * Switch status callback
 */
public class SwitchCallback implements ResultCallback {
    public final Fragment_Account accountFragment;
    /**
     * The requested state: 0 means off, and any other value means on.
     */
    public final int enabled;

    public SwitchCallback(Fragment_Account accountFragment, int enabled) {
        this.accountFragment = accountFragment;
        this.enabled = enabled;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");

            if (success) {
                // The new state comes from the value requested, not from the reply body.
                if (enabled == 0) {
                    accountFragment.switchButton.setChecked(false);
                    PrefsStore.setReminderSet(accountFragment.getActivity(), "no");
                } else {
                    accountFragment.switchButton.setChecked(true);
                    PrefsStore.setReminderSet(accountFragment.getActivity(), "yes");
                }
            } else {
                // The switch and the preference are left unchanged when the server reports
                // failure.
                es.dmoral.toasty.Toasty.error(accountFragment.getActivity(), "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            es.dmoral.toasty.Toasty.error(accountFragment.getActivity(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            e.printStackTrace();
        }
    }
}
