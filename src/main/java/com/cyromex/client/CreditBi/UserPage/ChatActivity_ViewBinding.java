/*
 * Assigns nine views of ChatActivity from a layout tree to its fields by id, in the same
 * generated-binding form that ButterKnife.bind finds by class name.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: a missing id or a view of another class stops binding with an
     * exception naming the field. Ids do not all follow the field names, e.g. txttitle is bound to
     * user_name and lnaccpet to activity_give_request_ln_accept, so layout changes must keep those
     * ids.
     */
    public ChatActivity_ViewBinding(ChatActivity chatActivity, View view) {
        chatActivity.listchat = Utils.findRequiredViewAsType(view, R.id.activity_chat_list, "field 'listchat'", ListView.class);
        chatActivity.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
        chatActivity.lnaccpet = Utils.findRequiredViewAsType(view, R.id.activity_give_request_ln_accept, "field 'lnaccpet'", LinearLayout.class);
        chatActivity.lngive = Utils.findRequiredViewAsType(view, R.id.activity_give_request_ln_give, "field 'lngive'", LinearLayout.class);
        chatActivity.txttitle = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'txttitle'", TextView.class);
        chatActivity.imgsend = Utils.findRequiredViewAsType(view, R.id.activity_chat_imgsend, "field 'imgsend'", ImageView.class);
        chatActivity.txtempty = Utils.findRequiredViewAsType(view, R.id.activity_chat_txtempty, "field 'txtempty'", TextView.class);
        chatActivity.swiperefreshlayout = Utils.findRequiredViewAsType(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        chatActivity.imgcall = Utils.findRequiredViewAsType(view, R.id.activity_chat_imgcall, "field 'imgcall'", ImageView.class);
    }

    /**
     * Does nothing, so the nine fields keep their views after unbind.
     */
    @Override
    public void unbind() {}
}
