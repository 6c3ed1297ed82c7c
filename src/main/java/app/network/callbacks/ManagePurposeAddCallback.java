/*
 * Handles the raw JSON string returned after adding a purpose. It hides the progress indicator and
 * reads success and msg with org.json. On success it parses the same string again with Gson into
 * CategorySaveResponse, appends any returned item to Manage_Purpose's purposes list and refreshes
 * the adapter. The dialog closes even when no item came back. A false success shows msg in an
 * error toast; any exception, malformed JSON included, shows a generic error toast.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;

import app.api.ResultCallback;
import app.model.category.CategorySaveResponse;

import org.json.JSONObject;

public class ManagePurposeAddCallback implements ResultCallback {
    public final Manage_Purpose purpose;

    public ManagePurposeAddCallback(final Manage_Purpose purpose) {
        this.purpose = purpose;
    }

    @Override
    public void onResult(String result) {
        app.util.AppUtils.hideProgress();
        try {

            JSONObject data = new JSONObject(result);
            boolean status = data.optBoolean("success");
            String message = data.optString("msg");

            if (status) {
                final CategorySaveResponse response = new Gson().fromJson(result, CategorySaveResponse.class);
                if (response.getData() != null) {
                    purpose.purposes.add(response.getData());
                    purpose.purposeAdapter.notifyDataSetChanged();


                }

                if (purpose.dialog.isShowing()) purpose.dialog.dismiss();

            } else {
                es.dmoral.toasty.Toasty.error(purpose, "" + message, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(purpose, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            ex.printStackTrace();
        }
    }
}
