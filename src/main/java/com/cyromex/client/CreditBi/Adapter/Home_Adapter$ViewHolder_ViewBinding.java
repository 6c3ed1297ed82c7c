package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import f.b.a;

/**
 * Looks up each holder field in the row view by id, checking it against the expected class. The
 * quoted text names the field if the lookup fails.
 */
public class Home_Adapter$ViewHolder_ViewBinding implements Unbinder {
    public Home_Adapter$ViewHolder_ViewBinding(Home_Adapter.ViewHolder target, View source) {
        target.txttitl = a.a(source, R.id.txttitl, "field 'txttitl'", TextView.class);
        target.imgtitle = a.a(source, R.id.imgtitle, "field 'imgtitle'", ImageView.class);
        target.sublayout = a.a(source, 2131362499, "field 'sublayout'", LinearLayout.class);
        target.mainLayout = a.a(source, 2131362287, "field 'mainLayout'", LinearLayout.class);
        target.download = a.a(source, R.id.download, "field 'download'", TextView.class);
        target.upload = a.a(source, R.id.upload, "field 'upload'", TextView.class);
    }


    /**
     * Releases nothing, so the holder fields keep their views.
     */
    @Override
    public void unbind() {

    }
}
