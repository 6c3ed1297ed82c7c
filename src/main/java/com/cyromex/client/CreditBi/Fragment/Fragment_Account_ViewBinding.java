/*
 * Fills the public view fields of Fragment_Account from an inflated account layout using
 * ButterKnife's required lookups. The constructor performs every lookup at once, in declaration
 * order. Four of the lookups store their view only in a local variable rather than on the
 * fragment. unbind has an empty body.
 */
package com.cyromex.client.CreditBi.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyromex.client.CreditBi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_Account_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call throws if the id is absent from the view or the view has
   * another type. The layout passed in must therefore hold every id listed here, including those
   * kept only in locals. The string argument names the field in that error message.
   */
  public Fragment_Account_ViewBinding(Fragment_Account account, View view) {
    account.imguser = Utils.findRequiredViewAsType(view, R.id.imguser, "field 'imguser'", CircleImageView.class);
    account.txtname = Utils.findRequiredViewAsType(view, R.id.txtname, "field 'txtname'", TextView.class);
    account.txtnumber = Utils.findRequiredViewAsType(view, R.id.txtnumber, "field 'txtnumber'", TextView.class);
    account.txtnoofc = Utils.findRequiredViewAsType(view, R.id.txtnoofc, "field 'txtnoofc'", TextView.class);
    account.txtadprice = Utils.findRequiredViewAsType(view, R.id.txtadprice, "field 'txtadprice'", TextView.class);
    TextView txtlanguage = Utils.findRequiredViewAsType(view, R.id.txtlanguage, "field 'txtlanguage'", TextView.class);
    LinearLayout lnlnaguage = Utils.findRequiredViewAsType(view, R.id.lnlnaguage, "field 'lnlnaguage'", LinearLayout.class);
    account.lnprofile = Utils.findRequiredViewAsType(view, R.id.lnprofile, "field 'lnprofile'", LinearLayout.class);
    account.lnbackUp = Utils.findRequiredViewAsType(view, R.id.lnbackup, "field 'lnbackUp'", LinearLayout.class);
    account.lnaccountsta = Utils.findRequiredViewAsType(view, R.id.lnaccountsta, "field 'lnaccountsta'", LinearLayout.class);
    // The field name differs from the id: switchButton is bound from R.id.sw.
    account.switchButton = Utils.findRequiredViewAsType(view, R.id.sw, "field 'switchButton'", Switch.class);
    account.lnchangepass = Utils.findRequiredViewAsType(view, R.id.lnchangepass, "field 'lnchangepass'", LinearLayout.class);
    account.txttype = Utils.findRequiredViewAsType(view, R.id.txttype, "field 'txttype'", TextView.class);
    account.spncurrency = Utils.findRequiredViewAsType(view, R.id.spncurrency, "field 'spncurrency'", Spinner.class);
    account.lnmanagepurpose = Utils.findRequiredViewAsType(view, R.id.lnmanagepurpose, "field 'lnmanagepurpose'", LinearLayout.class);
    LinearLayout backupActionLayout = Utils.findRequiredViewAsType(view, R.id.cloud_backup, "field 'backupActionLayout'", LinearLayout.class);
    account.lndowload = Utils.findRequiredViewAsType(view, R.id.lndowload, "field 'lndowload'", LinearLayout.class);
    LinearLayout lnUpload = Utils.findRequiredViewAsType(view, R.id.lnUpload, "field 'lnUpload'", LinearLayout.class);
  }
  
  /**
   * Nothing is cleared here, so the fragment keeps its view references after unbind is called.
   */
  @Override
  public void unbind() {}
}
