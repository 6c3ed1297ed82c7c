/*
 * Handles the reply to the add customer request. On success with a data object, it closes the add
 * dialog and opens the chat screen for the new customer. A false flag shows the server's message.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import app.api.ResultCallback;
import app.net.model.user.UserResponse;

import org.json.JSONObject;

/**
 * Callback for add customer request
 */
public class AddCustomerCallback implements ResultCallback {
    public final Fragment_Home homeFragment;

    public AddCustomerCallback(Fragment_Home fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onResult(String result) {
        // This hides the progress that AddCustomerClickListener showed before sending the request.
        app.util.AppUtils.hideProgress();

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");

            if (success) {
                UserResponse userModel = new Gson().fromJson(result, UserResponse.class);

                // A successful reply without data does nothing more: no navigation and no toast.
                if (userModel.getData() != null) {
                    // Dismissed only when it is still showing.
                    if (homeFragment.addAccountDialog.isShowing())
                        homeFragment.addAccountDialog.dismiss();

                    Intent intent = new Intent(homeFragment.getContext(), ChatActivity.class);
                    // "from" marks the home screen as the caller. The id and name are prefixed
                    // with "" so they are always strings, e.g. userId 42 becomes "42" and a null
                    // name becomes "null".
                    intent.putExtra("from", "home");
                    intent.putExtra("customerid", "" + userModel.getData().getUserId());
                    intent.putExtra("name", "" + userModel.getData().getName());
                    homeFragment.startActivity(intent);
                    // Called right after startActivity so the custom enter and exit animations
                    // apply to this transition.
                    homeFragment.getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else {
                // The server's msg is shown as given. A missing msg yields an empty string from
                // optString.
                es.dmoral.toasty.Toasty.error(homeFragment.getActivity(), "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            es.dmoral.toasty.Toasty.error(homeFragment.getActivity(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            e.printStackTrace();
        }
    }
}
