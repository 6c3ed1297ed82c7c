/*
 * Looks up the six views a Home_Adapter row holder needs by their ids inside the row view and
 * stores each in the matching holder field. Utils.findRequiredViewAsType fails with an exception
 * naming the field when an id is absent or the view has a different type. This means a layout
 * change that drops one of these ids breaks the row the first time it is inflated.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Home_Adapter$ViewHolder_ViewBinding implements Unbinder {
    public Home_Adapter$ViewHolder_ViewBinding(Home_Adapter.ViewHolder target, View source) {
        target.txttitl = Utils.findRequiredViewAsType(source, R.id.txttitl, "field 'txttitl'", TextView.class);
        target.imgtitle = Utils.findRequiredViewAsType(source, R.id.imgtitle, "field 'imgtitle'", ImageView.class);
        target.sublayout = Utils.findRequiredViewAsType(source, R.id.sublayout, "field 'sublayout'", LinearLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
        target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
    }


    /**
     * Does nothing, so the holder's fields keep pointing at the row's views after unbinding.
     */
    @Override
    public void unbind() {

    }
}
