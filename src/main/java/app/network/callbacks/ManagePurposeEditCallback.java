/*
 * Handles the JSON reply to renaming a purpose. After hiding progress and checking success with
 * org.json, it uses Gson to confirm that CategorySaveResponse carries data. It then renames the
 * list entry at the position given at construction, refreshes the adapter and closes the dialog.
 * On a false success it shows msg in an error toast, and on any exception a generic error toast.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;

import app.api.ResultCallback;
import app.model.category.CategorySaveResponse;

import org.json.JSONObject;

public class ManagePurposeEditCallback implements ResultCallback {
    public final Manage_Purpose purpose;
    public final int position;

    public ManagePurposeEditCallback(final Manage_Purpose purpose, final int position) {
        this.purpose = purpose;
        this.position = position;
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
                    // The new name is read from purposeEditText as it stands now, not taken from
                    // the server reply. That field must still hold the submitted text, and
                    // position must still index the same item, or get throws
                    // IndexOutOfBoundsException.
                    purpose.purposes.get(position).setName(purpose.purposeEditText.getText().toString().trim());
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
