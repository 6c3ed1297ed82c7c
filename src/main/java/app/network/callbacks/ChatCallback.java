/*
 * Retrofit callback for the statement request made from ChatActivity. On a successful HTTP
 * response it stores the transaction list and the statement on the activity and rebuilds the chat
 * list adapter from them. It then closes the entry dialog if that dialog is showing.
 */
package app.network.callbacks;

import android.util.Log;

import com.cyromex.client.CreditBi.Adapter.Account_chat_Adapter;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import app.model.statement.StatementResponse;

public class ChatCallback implements retrofit2.Callback<StatementResponse> {
    public final ChatActivity activity;

    public ChatCallback(final ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure this only logs and runs AppUtils.hideProgress(). The accept dialog stays open.
     */
    @Override
    public void onFailure(retrofit2.Call<StatementResponse> call, Throwable t) {
        Log.e("TAG", "onFailure: " + t.getMessage());
        app.util.AppUtils.hideProgress();
    }

    @Override
    public void onResponse(retrofit2.Call<StatementResponse> call, retrofit2.Response<StatementResponse> response) {
        // A refusal (response.isSuccessful() false) only takes the progress HUD down; the dialog stays open.
        app.util.AppUtils.hideProgress();
        if (response.isSuccessful()) {
            activity.transactionList = response.body().getData();
            activity.statementModel = response.body().getStatement();
            Log.d("mn13statement:", activity.statementModel.toString()+"12");
            Log.d("mn13statement1:", activity.transactionList.toString()+"12");


            // A new adapter replaces the old one on each successful response, so the list shows
            // only the transactions just fetched and never appends to earlier ones.
            activity.chatAdapter = new Account_chat_Adapter(activity, activity.transactionList);
            activity.listchat.setAdapter(activity.chatAdapter);


            // The isShowing check makes a reply that arrives after the dialog was already closed
            // skip the dismiss.
            if (activity.entryDialog.isShowing()) activity.entryDialog.dismiss();
        }
    }
}
