/*
 * Fills the activity's seven view fields by looking each id up in the given root view and casting
 * it to the field's type.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class Profile_ViewBinding implements Unbinder {
  /**
   * Each lookup throws with the quoted field name when the id is missing or the view has another
   * type, so the layout must keep all seven ids.
   */
  public Profile_ViewBinding(Profile target, View source) {
    target.edtpname = Utils.findRequiredViewAsType(source, R.id.edtpname, "field 'edtpname'", EditText.class);
    target.edtpemail = Utils.findRequiredViewAsType(source, R.id.edtpemail, "field 'edtpemail'", EditText.class);  target.edtpnum= Utils.findRequiredViewAsType(source,R.id.edtpnum, "field 'edtpnum'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnpsave = Utils.findRequiredViewAsType(source, R.id.btnpsave, "field 'btnpsave'", Button.class);
    target.pimage = Utils.findRequiredViewAsType(source, R.id.pimage, "field 'pimage'", CircleImageView.class);
    target.imgedit = Utils.findRequiredViewAsType(source, R.id.imgedit, "field 'imgedit'", ImageView.class);
   }

  /**
   * Nothing is released here, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {}
}
