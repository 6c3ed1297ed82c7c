package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import f.b.a;

public class Profile_ViewBinding implements Unbinder {
  public Profile_ViewBinding(Profile target, View source) {
    target.edtpname = a.a(source, R.id.edtpname, "field 'edtpname'", EditText.class);
    target.edtpemail = a.a(source, R.id.edtpemail, "field 'edtpemail'", EditText.class);  target.edtpnum= a.a(source,R.id.edtpnum, "field 'edtpnum'", EditText.class);
    target.toolbar = a.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnpsave = a.a(source, R.id.btnpsave, "field 'btnpsave'", Button.class);
    target.pimage = a.a(source, R.id.pimage, "field 'pimage'", CircleImageView.class);
    target.imgedit = a.a(source, R.id.imgedit, "field 'imgedit'", ImageView.class);
   }
}
