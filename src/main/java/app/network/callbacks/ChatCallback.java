package app.network.callbacks;

import android.util.Log;

import com.cyromex.client.CreditBi.Adapter.Account_chat_Adapter;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import app.model.statement.StatementResponse;

public class ChatCallback implements o.d<StatementResponse> {
    public final ChatActivity activity;

    public ChatCallback(final ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure this only logs and runs c_2.f(). The accept dialog stays open.
     */
    @Override
    public void a(o.b<StatementResponse> call, Throwable t) {
        Log.e("TAG", new StringBuilder("onFailure: ").append(t.getMessage()).toString());
        g.j.b.d.l.c_2.f();
    }

    @Override
    public void b(o.b<StatementResponse> call, o.x<StatementResponse> response) {
        // When response.a() is false nothing runs here, including c_2.f().
        if (response.a()) {
            g.j.b.d.l.c_2.f();
            activity.transactionList = response.b.getData();
            activity.statementModel = response.b.getStatement();
            // Both log lines dereference the results, so the body must carry a statement and data,
            // or this throws before the adapter is set.
            Log.d("mn13statement:", activity.statementModel.toString()+"12");
            Log.d("mn13statement1:", activity.transactionList.toString()+"12");


            // A fresh adapter replaces the list contents on each reply instead of appending to
            // them.
            activity.chatAdapter = new Account_chat_Adapter(activity, activity.transactionList);
            activity.listchat.setAdapter(activity.chatAdapter);


            if (activity.acceptDialog.isShowing()) activity.acceptDialog.dismiss();
        }
    }
}
