/*
 * Validates the add customer form when it is submitted. It then checks connectivity, shows
 * progress and sends the "add_customer" request with an AddCustomerCallback attached. The name is
 * checked before the phone, and only the first empty field is flagged. The progress shown here is
 * hidden in AddCustomerCallback.onResult.
 */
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
        // The static counter goes up on every click, including clicks that fail validation.
        Fragment_Home.actionCount++;

        // Earlier errors are cleared so that only the field failing now is marked.
        homeFragment.nameInput.setError(null);
        homeFragment.phoneInput.setError(null);

        if (com.shared.common.util.CommonUtils.textEquals(homeFragment.nameInput, "")) {
            homeFragment.nameInput.setError("Required");
            homeFragment.nameInput.requestFocus();
        } else if (com.shared.common.util.CommonUtils.textEquals(homeFragment.phoneInput, "")) {
            homeFragment.phoneInput.setError("Required");
            homeFragment.phoneInput.requestFocus();
        } else {
            // A new checker is built on each click. Its result is stored on the fragment's
            // isConnected field.
            homeFragment.connectivityHelper = new NetworkChecker(homeFragment.getContext());
            homeFragment.isConnected = homeFragment.connectivityHelper.isNetworkAvailable();

            if (!homeFragment.isConnected) {
                es.dmoral.toasty.Toasty.warning(homeFragment.getActivity(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
            } else {
                app.util.AppUtils.showProgress(homeFragment.getActivity());
                ArrayList<FormParam> formParams = new ArrayList<>();
                // The merchant id comes from PrefsStore.getCId, not from the form.
                formParams.add(new FormParam("merchant_id", PrefsStore.getCId(homeFragment.getActivity())));
                formParams.add(new FormParam("name", homeFragment.nameInput.getText().toString().trim()));
                // The country code includes its leading plus sign, e.g. "+91".
                formParams.add(new FormParam("mobile_code", homeFragment.countryPicker.getSelectedCountryCodeWithPlus().toString()));

                // mobile_no goes through CommonUtils.addParam. runRequest on the object it returns
                // sends formParams to the "add_customer" endpoint, and AddCustomerCallback
                // receives the reply.
                com.shared.common.util.CommonUtils.addParam(formParams, new FormParam("mobile_no", homeFragment.phoneInput.getText().toString().trim()))
                        .runRequest(homeFragment.getActivity(), new AddCustomerCallback(homeFragment), formParams, "add_customer");
            }
        }
    }
}
