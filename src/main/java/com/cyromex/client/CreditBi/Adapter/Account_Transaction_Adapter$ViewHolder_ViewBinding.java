/*
 * Fills the view fields of Account_Transaction_Adapter.ViewHolder from an inflated row, looking
 * each one up by id and checking its expected type. ButterKnife.bind, called in the holder's
 * constructor, reaches this class by its name.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Account_Transaction_Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType throws an IllegalStateException naming the field when an id is absent
   * or its view has another type. A layout change therefore fails on the first row bound,
   * including for the two operator views.
   */
  public Account_Transaction_Adapter$ViewHolder_ViewBinding(Account_Transaction_Adapter.ViewHolder target,
      View source) {
    target.idsend = Utils.findRequiredViewAsType(source, R.id.idsend, "field 'idsend'", LinearLayout.class);
    target.gprice = Utils.findRequiredViewAsType(source, R.id.gprice, "field 'gprice'", TextView.class);
    target.gtext = Utils.findRequiredViewAsType(source, R.id.gtext, "field 'gtext'", TextView.class);
    target.txtradvance = Utils.findRequiredViewAsType(source, R.id.txtradvance, "field 'txtradvance'", TextView.class);
    target.reciver = Utils.findRequiredViewAsType(source, R.id.reciver, "field 'reciver'", LinearLayout.class);
    target.rprice = Utils.findRequiredViewAsType(source, R.id.rprice, "field 'rprice'", TextView.class);
    target.rtext = Utils.findRequiredViewAsType(source, R.id.rtext, "field 'rtext'", TextView.class);
    target.txtsadane = Utils.findRequiredViewAsType(source, R.id.txtsadane, "field 'txtsadane'", TextView.class);
    target.imggedit = Utils.findRequiredViewAsType(source, R.id.imggedit, "field 'imggedit'", ImageView.class);
    target.imgredit = Utils.findRequiredViewAsType(source, R.id.imgredit, "field 'imgredit'", ImageView.class);
    // Looked up so a missing view still fails, but not kept on the holder
    TextView goperator = Utils.findRequiredViewAsType(source, R.id.goperator, "field 'goperator'", TextView.class);
    TextView roperator = Utils.findRequiredViewAsType(source, R.id.roperator, "field 'roperator'", TextView.class);
  }

  /**
   * Empty, so the holder's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
