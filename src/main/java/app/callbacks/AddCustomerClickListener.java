package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;

import java.util.ArrayList;

/**
 * Validates the add customer form and submits it
 */
public class AddCustomerClickListener implements View.OnClickListener {
    public final Fragment_Home homeFragment;

    public AddCustomerClickListener(Fragment_Home homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        // Counts every click, including ones that fail validation.
        Fragment_Home.actionCount++;

        // Clear old errors first so a field fixed since the last click doesn't keep its message.
        homeFragment.firstInput.setError(null);
        homeFragment.secondInput.setError(null);

        // The name is checked before the number. Only the first empty field gets the error and
        // focus.
        if (g.a.a.a.a.N0(homeFragment.firstInput, "")) {
            homeFragment.firstInput.setError("Required");
            homeFragment.firstInput.requestFocus();
        } else if (g.a.a.a.a.N0(homeFragment.secondInput, "")) {
            homeFragment.secondInput.setError("Required");
            homeFragment.secondInput.requestFocus();
        } else {
            // Connectivity is checked again on every click rather than reused from an earlier
            // check.
            homeFragment.connectivityHelper = new NetworkChecker(homeFragment.getContext());
            homeFragment.isConnected = homeFragment.connectivityHelper.isNetworkAvailable();

            if (!homeFragment.isConnected) {
                es.dmoral.toasty.Toasty.warning(homeFragment.getLifecycleActivity(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
            } else {
                g.j.b.d.l.c_2.g(homeFragment.getLifecycleActivity());
                // Name and number are trimmed. The country code is sent with its leading plus.
                ArrayList<FormParam> formParams = new ArrayList<>();
                formParams.add(new FormParam("merchant_id", PrefsStore.getCId(homeFragment.getLifecycleActivity())));
                formParams.add(new FormParam("name", homeFragment.firstInput.getText().toString().trim()));
                formParams.add(new FormParam("mobile_code", homeFragment.countryPicker.getSelectedCountryCodeWithPlus().toString()));

                g.a.a.a.a.i(formParams, new FormParam("mobile_no", homeFragment.secondInput.getText().toString().trim()))
                        .sendRequest(homeFragment.getLifecycleActivity(), new AddCustomerCallback(homeFragment), formParams, "add_customer");
            }
        }
    }
}
