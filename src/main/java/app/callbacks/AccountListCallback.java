/*
 * Handles the text result of the account list request for the home fragment. It closes the
 * progress HUD and parses the JSON reply. When the success flag is true, it takes the ledger data
 * as the fragment's accounts. Whatever the outcome, it then builds a new Account_list_Adapter over
 * those accounts, sets it on the fragment's list view and hides the keyboard. It writes straight
 * into the fragment's accounts, adapter and list fields, so it must run on the UI thread that owns
 * them.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.Adapter.Account_list_Adapter;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import app.api.ResultCallback;
import app.model.ledger.LedgerResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Callback for account list request
 */
public class AccountListCallback implements ResultCallback {
    public final Fragment_Home homeFragment;

    public AccountListCallback(Fragment_Home homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResult(String result) {
        // Reset first, so the adapter below always gets this request's list. A failed or
        // unsuccessful response leaves it empty, never stale.
        homeFragment.accounts = new ArrayList<>();
        // The HUD is closed before parsing, so a parse failure below still leaves no HUD on
        // screen.
        app.util.AppUtils.hideProgress();

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");

            if (success) {
                LedgerResponse accountModel = new Gson().fromJson(result, LedgerResponse.class);
                homeFragment.accounts = accountModel.getData();
            }
        } catch (Exception e) {
            // Reached by malformed JSON or a Gson mapping failure; the accounts then stay as the
            // empty list set above.
            es.dmoral.toasty.Toasty.error(homeFragment.getActivity(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            e.printStackTrace();
        }

        // Runs after the try on every outcome, so the list view is rebuilt even when the request
        // failed.
        homeFragment.adapter = new Account_list_Adapter(homeFragment.context, homeFragment.accounts);
        homeFragment.listaccount.setAdapter(homeFragment.adapter);

        app.util.AppUtils.hideKeyboard(homeFragment.getActivity());
    }
}
