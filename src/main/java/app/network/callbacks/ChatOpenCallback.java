/*
 * Handles the server's reply to a chat-open request made from the transaction detail screen. The
 * reply string is parsed as JSON. A true "success" flag moves the user into the chat screen for
 * that transaction's customer. A false flag shows the server's "msg" as an error toast, and any
 * parse or runtime failure shows a generic error toast instead.
 */
package app.network.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;
import com.cyromex.client.CreditBi.UserPage.Transactiondetail;

import org.json.JSONObject;

import app.api.ResultCallback;

/** Callback for opening chat */
public class ChatOpenCallback implements ResultCallback {
    /**
     * The screen that started the request. It is the Context for the intent and the toasts, and
     * the source of the customer id and name.
     */
    public final Transactiondetail transactionDetail;

    public ChatOpenCallback(Transactiondetail transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    @Override public void onResult(String result) {
        try {
            // Hidden first so the progress indicator clears on every path, including the generic
            // failure toast below.
            app.util.AppUtils.hideProgress();
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            // optString yields an empty string rather than throwing when "msg" is absent, so the
            // else branch can still show its toast.
            String msg = jobj.optString("msg");
            if (success) {
                Intent intent =
                        new Intent(transactionDetail, ChatActivity.class);
                // Concatenating with "" turns the id into a String extra, so a null value arrives
                // as the text "null".
                intent.putExtra("customerid", "" + transactionDetail.transaction.getCustomerId());
                intent.putExtra("name", "" + transactionDetail.transaction.getCustomerName());
                intent.putExtra("from", "trans");
                transactionDetail.startActivity(intent);
                // finish removes the detail screen from the back stack, so Back from the chat does
                // not return to it.
                transactionDetail.finish();
                transactionDetail.overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                es.dmoral.toasty.Toasty.error(transactionDetail, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(transactionDetail, "Oops something went wrong..", Toast.LENGTH_LONG,
                    true).show();
            ex.printStackTrace();
        }
    }
}
