/*
 * Handles the reply to deleting one purpose from the manage-purpose screen. On a true "success"
 * flag, the entry at the stored position is removed from the screen's purposes list and its
 * adapter redraws. Otherwise an error toast is shown. The list's empty-view link is set again on
 * every path.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;

import org.json.JSONObject;

import app.api.ResultCallback;

/** Callback for removing a purpose */
public class PurposeRemoveCallback implements ResultCallback {
    public final Manage_Purpose purpose;
    /**
     * Index into purposes captured when the delete was requested. It must still point to the same
     * entry when the reply arrives, or a different item is removed.
     */
    public final int position;

    public PurposeRemoveCallback(Manage_Purpose purpose, int position) {
        this.purpose = purpose;
        this.position = position;
    }

    @Override public void onResult(String result) {
        app.util.AppUtils.hideProgress();
        try {
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            String msg = jobj.optString("msg");
            if (success) {
                // remove(int) drops by index. An index past the end throws and ends in the generic
                // toast, with the list unchanged.
                purpose.purposes.remove(position);
                purpose.purposeAdapter.notifyDataSetChanged();
            } else {
                es.dmoral.toasty.Toasty.error(purpose, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(purpose, "Oops something went wrong..", Toast.LENGTH_LONG, true)
                    .show();
            ex.printStackTrace();
        }
        // Outside the try, so it runs after success, a server error and an exception alike. The
        // list then shows txtempty once no items remain.
        purpose.lstmanagepurpose.setEmptyView(purpose.txtempty);
    }
}
