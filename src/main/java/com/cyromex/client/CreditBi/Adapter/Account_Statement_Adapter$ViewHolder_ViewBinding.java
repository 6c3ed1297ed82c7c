package com.cyromex.client.CreditBi.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import f.b.a;

/**
 * Fills each holder field from the row view, passing the view id, the field name and the expected
 * view type.
 */
public class Account_Statement_Adapter$ViewHolder_ViewBinding implements Unbinder {
  public Account_Statement_Adapter$ViewHolder_ViewBinding(Account_Statement_Adapter.ViewHolder target,
      View source) {
    target.txtsname = a.a(source, R.id.txtsname, "field 'txtsname'", TextView.class);
    target.gprice = a.a(source, R.id.gprice, "field 'gprice'", TextView.class);
    target.gtext = a.a(source, R.id.gtext, "field 'gtext'", TextView.class);
    target.reciver = a.a(source, R.id.reciver, "field 'reciver'", LinearLayout.class);
    target.idsend = a.a(source, R.id.idsend, "field 'idsend'", LinearLayout.class);
    target.txtrname = a.a(source, R.id.txtrname, "field 'txtrname'", TextView.class);
    target.rprice = a.a(source, R.id.rprice, "field 'rprice'", TextView.class);
    target.rtext = a.a(source, R.id.rtext, "field 'rtext'", TextView.class);
    target.lnadvance = a.a(source, R.id.lnadvance, "field 'lnadvance'", LinearLayout.class);
    target.lndue = a.a(source, R.id.lndue, "field 'lndue'", LinearLayout.class);
  }

  /**
   * Nothing is released here; the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
