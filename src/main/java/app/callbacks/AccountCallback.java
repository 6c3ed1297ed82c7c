/*
 * Handles the reply to the account details request and copies it onto the account screen. The
 * progress indicator is hidden first. The JSON "success" flag is then read. On success the whole
 * reply is mapped with Gson into a LedgerListResponse, stored on the fragment, and used to fill
 * the balance, customer count, reminder switch and label views. A false flag shows a fixed error
 * toast. Any exception shows a generic one.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.Fragment.Fragment_Account;
import com.cyromex.client.CreditBi.R;

import app.api.PrefsStore;
import app.api.ResultCallback;
import app.net.model.ledger.LedgerListResponse;

import org.json.JSONObject;

/**
 * Callback for account details request
 */
public class AccountCallback implements ResultCallback {
    /**
     * Fragment whose public fields and views this callback reads and writes.
     */
    public final Fragment_Account accountFragment;

    public AccountCallback(Fragment_Account accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onResult(String result) {
        // Hidden before parsing, so the spinner goes away whether the reply succeeds, fails or
        // throws.
        app.util.AppUtils.hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optBoolean gives false when the key is absent, so a reply without "success" goes to
            // the error branch.
            boolean success = jsonObject.optBoolean("success");
            String msg = jsonObject.optString("msg");

            if (success) {
                Gson gson = new Gson();

                // The reply is parsed a second time as a typed model. The fragment's accountModel
                // and accountList are replaced, so other fragment code reading them sees this
                // reply.
                accountFragment.accountModel = gson.fromJson(result, LedgerListResponse.class);
                accountFragment.accountList = accountFragment.accountModel.getEntries();

                // An empty balance leaves the previous text unchanged. Otherwise the currency
                // symbol is put before the value, e.g. netBalance "250" shows as the symbol
                // followed by "250".
                if (!accountFragment.accountModel.getNetBalance().equals("")) {
                    accountFragment.txtadprice.setText(app.util.AppUtils.getCurrencySymbol(accountFragment.getActivity()) + accountFragment.accountModel.getNetBalance());
                }

                // An empty customer count is shown as "-" rather than as blank text.
                if (accountFragment.accountModel.getCustomers().equalsIgnoreCase("")) {
                    accountFragment.txtnoofc.setText("-");
                } else {
                    accountFragment.txtnoofc.setText(accountFragment.accountModel.getCustomers());
                }

                // Only the exact string "1" counts as on. Any other value, such as "0" or "",
                // turns the switch off. The stored reminder preference is kept in step with the
                // switch either way.
                if (accountFragment.accountModel.getReminderStatus().equals("1")) {
                    accountFragment.switchButton.setChecked(true);
                    PrefsStore.setReminderSet(accountFragment.getActivity(), "yes");
                } else {
                    accountFragment.switchButton.setChecked(false);
                    PrefsStore.setReminderSet(accountFragment.getActivity(), "no");
                }

                // "Due" in any letter case colours the amount red. Every other label colours it
                // green. The label text is shown as received.
                if (accountFragment.accountModel.getLabel().equalsIgnoreCase("Due")) {
                    accountFragment.txtadprice.setTextColor(accountFragment.getResources().getColor(R.color.red));
                    accountFragment.txttype.setText(accountFragment.accountModel.getLabel().toString());
                } else {
                    accountFragment.txtadprice.setTextColor(accountFragment.getResources().getColor(R.color.green));
                    accountFragment.txttype.setText(accountFragment.accountModel.getLabel());
                }
            } else {
                es.dmoral.toasty.Toasty.error(accountFragment.getActivity(), "User Data Not Found..", Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            Log.e("MainActivity", "onAsyncTaskComplete: " + e.getMessage());
            es.dmoral.toasty.Toasty.error(accountFragment.getActivity(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            e.printStackTrace();
        }
    }
}
