package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import f.b.a;

/**
 * Fills each holder field from the row view, passing the view id, the field name and the expected
 * view type.
 */
public class Account_Transaction_Adapter$ViewHolder_ViewBinding implements Unbinder {
  public Account_Transaction_Adapter$ViewHolder_ViewBinding(Account_Transaction_Adapter.ViewHolder target,
      View source) {
    target.idsend = a.a(source, R.id.idsend, "field 'idsend'", LinearLayout.class);
    target.gprice = a.a(source, R.id.gprice, "field 'gprice'", TextView.class);
    target.gtext = a.a(source, R.id.gtext, "field 'gtext'", TextView.class);
    target.txtradvance = a.a(source, R.id.txtradvance, "field 'txtradvance'", TextView.class);
    target.reciver = a.a(source, R.id.reciver, "field 'reciver'", LinearLayout.class);
    target.rprice = a.a(source, R.id.rprice, "field 'rprice'", TextView.class);
    target.rtext = a.a(source, R.id.rtext, "field 'rtext'", TextView.class);
    target.txtsadane = a.a(source, R.id.txtsadane, "field 'txtsadane'", TextView.class);
    target.imggedit = a.a(source, R.id.imggedit, "field 'imggedit'", ImageView.class);
    target.imgredit = a.a(source, R.id.imgredit, "field 'imgredit'", ImageView.class);
    // Looked up so a missing view still fails, but not kept on the holder
    TextView goperator = a.a(source, R.id.goperator, "field 'goperator'", TextView.class);
    TextView roperator = a.a(source, R.id.roperator, "field 'roperator'", TextView.class);
  }

  /**
   * Nothing is released here; the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
