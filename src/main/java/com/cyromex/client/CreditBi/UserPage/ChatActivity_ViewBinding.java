package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import f.b.a;

/**
 * Binds nine ChatActivity fields from one view tree.
 */
public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * The activity's layout must contain every id here. That includes the ones prefixed
     * activity_give_request and the back and user_name ids, each castable to the class given
     * beside it.
     */
    public ChatActivity_ViewBinding(ChatActivity chatActivity, View view) {
        chatActivity.listchat = a.a(view, R.id.activity_chat_list, "field 'listchat'", ListView.class);
        chatActivity.back = a.a(view, R.id.back, "field 'back'", ImageView.class);
        chatActivity.lnaccpet = a.a(view, R.id.activity_give_request_ln_accept, "field 'lnaccpet'", LinearLayout.class);
        chatActivity.lngive = a.a(view, R.id.activity_give_request_ln_give, "field 'lngive'", LinearLayout.class);
        chatActivity.txttitle = a.a(view, R.id.user_name, "field 'txttitle'", TextView.class);
        chatActivity.imgsend = a.a(view, R.id.activity_chat_imgsend, "field 'imgsend'", ImageView.class);
        chatActivity.txtempty = a.a(view, R.id.activity_chat_txtempty, "field 'txtempty'", TextView.class);
        chatActivity.swiperefreshlayout = a.a(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        chatActivity.imgcall = a.a(view, R.id.activity_chat_imgcall, "field 'imgcall'", ImageView.class);
    }
}
