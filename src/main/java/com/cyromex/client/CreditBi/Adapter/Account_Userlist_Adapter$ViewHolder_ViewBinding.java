/*
 * Binds the seven view fields of Account_Userlist_Adapter.ViewHolder, including the
 * CircleImageView photo, by id and checked type from a user-list row. ButterKnife.bind in the
 * holder's constructor finds this class by name.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class Account_Userlist_Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * A missing or mistyped view throws an IllegalStateException naming the field.
   */
  public Account_Userlist_Adapter$ViewHolder_ViewBinding(Account_Userlist_Adapter.ViewHolder target,
      View source) {
    target.txtname = Utils.findRequiredViewAsType(source, R.id.txtname, "field 'txtname'", TextView.class);
    target.txtuname = Utils.findRequiredViewAsType(source, R.id.txtuname, "field 'txtuname'", TextView.class);
    target.txttime = Utils.findRequiredViewAsType(source, R.id.txttime, "field 'txttime'", TextView.class);
    target.txtdue = Utils.findRequiredViewAsType(source, R.id.txtdue, "field 'txtdue'", TextView.class);
    target.txtrs = Utils.findRequiredViewAsType(source, R.id.txtrs, "field 'txtrs'", TextView.class);
    target.lnclick = Utils.findRequiredViewAsType(source, R.id.lnclick, "field 'lnclick'", LinearLayout.class);
    target.customerimage = Utils.findRequiredViewAsType(source, R.id.customerimage, "field 'customerimage'", CircleImageView.class);
  }

  /**
   * Nothing is released, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
