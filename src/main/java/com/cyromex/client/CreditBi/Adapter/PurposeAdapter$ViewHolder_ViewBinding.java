/*
 * Finds the four views of a PurposeAdapter row by id in the row view and assigns them to the
 * holder. These are the swipe layout, the name text, and the delete and edit icons. The lookup
 * throws with the field's name if any id is missing or has an unexpected type.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daimajia.swipe.SwipeLayout;
import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class PurposeAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PurposeAdapter$ViewHolder_ViewBinding(PurposeAdapter.ViewHolder target, View source) {
        target.txtservicename = Utils.findRequiredViewAsType(source, R.id.txtservicename, "field 'txtservicename'", TextView.class);
        target.imgdelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgdelete'", ImageView.class);
        target.imgedit = Utils.findRequiredViewAsType(source, R.id.imgedit, "field 'imgedit'", ImageView.class);
        target.swipe_layout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipe_layout'", SwipeLayout.class);
    }

    /**
     * Empty, so the bound views stay referenced by the holder.
     */
    @Override
    public void unbind() {

    }
}
