/*
 * Loads the purpose list from a JSON reply. On success, the data from Gson's CategoryResponse
 * replaces Manage_Purpose.purposes; a false success or an exception shows an error toast. Whatever
 * the outcome, a new PurposeAdapter is then built over purposes and attached to the list view,
 * with txtempty as its empty view.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.Adapter.PurposeAdapter;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;

import app.api.ResultCallback;
import app.model.category.CategoryResponse;

import org.json.JSONObject;

public class ManagePurposeLoadCallback implements ResultCallback {
    public final Manage_Purpose purpose;

    public ManagePurposeLoadCallback(final Manage_Purpose purpose) {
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
                final CategoryResponse model = new Gson().fromJson(result, CategoryResponse.class);
                purpose.purposes = model.getData();

            } else {
                es.dmoral.toasty.Toasty.error(purpose, "" + message, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(purpose, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            ex.printStackTrace();
        }

        // This runs after the try block, so the list view always gets an adapter. On a failed load
        // it wraps whatever purposes held before this call.
        purpose.purposeAdapter = new PurposeAdapter(purpose, purpose.purposes);
        purpose.lstmanagepurpose.setAdapter(purpose.purposeAdapter);
        purpose.lstmanagepurpose.setEmptyView(purpose.txtempty);
    }
}
