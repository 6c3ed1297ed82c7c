/*
 * Looks up Account_Staement's views by id under the given root view and assigns them to the
 * activity's fields. Each findRequiredViewAsType call throws if its id is absent or the view has
 * another type, so the layout must contain every id listed here. unbind releases nothing, so the
 * fields keep their views afterwards.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.cyromex.client.CreditBi.R;

public class Account_Staement_ViewBinding implements Unbinder {
  public Account_Staement_ViewBinding(Account_Staement target, View source) {
    target.listacstate = Utils.findRequiredViewAsType(source, R.id.listacstate, "field 'listacstate'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // txtname is looked up and type-checked but only held in a local, so its presence is required
    // even though no field keeps it.
    TextView txtname = Utils.findRequiredViewAsType(source, R.id.txtname, "field 'txtname'", TextView.class);
    target.txtnumber = Utils.findRequiredViewAsType(source, R.id.txtnumber, "field 'txtnumber'", TextView.class);
    target.txtpayment = Utils.findRequiredViewAsType(source, R.id.txtpayment, "field 'txtpayment'", TextView.class);
    target.txtnoofc = Utils.findRequiredViewAsType(source, R.id.txtnoofc, "field 'txtnoofc'", TextView.class);
    target.txtcredit = Utils.findRequiredViewAsType(source, R.id.txtcredit, "field 'txtcredit'", TextView.class);
    target.txtadprice = Utils.findRequiredViewAsType(source, R.id.txtadprice, "field 'txtadprice'", TextView.class);
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", DateRangeCalendarView.class);
    target.edtdaterange = Utils.findRequiredViewAsType(source, R.id.edtdaterange, "field 'edtdaterange'", EditText.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.txtempty, "field 'txtempty'", TextView.class);
  }

  // Bound views are not released.
  @Override
  public void unbind() {
  }
}
