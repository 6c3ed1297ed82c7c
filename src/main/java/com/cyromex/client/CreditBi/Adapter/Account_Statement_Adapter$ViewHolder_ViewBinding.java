/*
 * Fills every view field of Account_Statement_Adapter.ViewHolder from an inflated row, looking
 * each one up by id and checking its type. ButterKnife.bind, called in the holder's constructor,
 * finds this class by its name.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Account_Statement_Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType throws an IllegalStateException naming the field when the id is
   * absent or its view has another type, so a layout change fails at the row's first bind rather
   * than later on a null field.
   */
  public Account_Statement_Adapter$ViewHolder_ViewBinding(Account_Statement_Adapter.ViewHolder target,
      View source) {
    target.txtsname = Utils.findRequiredViewAsType(source, R.id.txtsname, "field 'txtsname'", TextView.class);
    target.gprice = Utils.findRequiredViewAsType(source, R.id.gprice, "field 'gprice'", TextView.class);
    target.gtext = Utils.findRequiredViewAsType(source, R.id.gtext, "field 'gtext'", TextView.class);
    target.reciver = Utils.findRequiredViewAsType(source, R.id.reciver, "field 'reciver'", LinearLayout.class);
    target.idsend = Utils.findRequiredViewAsType(source, R.id.idsend, "field 'idsend'", LinearLayout.class);
    target.txtrname = Utils.findRequiredViewAsType(source, R.id.txtrname, "field 'txtrname'", TextView.class);
    target.rprice = Utils.findRequiredViewAsType(source, R.id.rprice, "field 'rprice'", TextView.class);
    target.rtext = Utils.findRequiredViewAsType(source, R.id.rtext, "field 'rtext'", TextView.class);
    target.lnadvance = Utils.findRequiredViewAsType(source, R.id.lnadvance, "field 'lnadvance'", LinearLayout.class);
    target.lndue = Utils.findRequiredViewAsType(source, R.id.lndue, "field 'lndue'", LinearLayout.class);
  }

  /**
   * Empty, so unbinding leaves the holder's views in place.
   */
  @Override
  public void unbind() {
  }
}
