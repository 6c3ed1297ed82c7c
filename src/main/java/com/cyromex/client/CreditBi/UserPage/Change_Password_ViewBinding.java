/*
 * Fills the Change_Password view fields by id, in the form ButterKnife.bind looks up: target class
 * name plus _ViewBinding, with a (target, View) constructor.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Change_Password_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the given view tree and throws if the id is missing or the view has
     * another type; the quoted field name appears in that error.
     */
    public Change_Password_ViewBinding(Change_Password change_password, View view) {
        change_password.edtoldpassword = Utils.findRequiredViewAsType(view, R.id.activity_change__password_edtoldpassword, "field 'edtoldpassword'", EditText.class);
        change_password.edtnewpass = Utils.findRequiredViewAsType(view, R.id.activity_change__password_edtnewpass, "field 'edtnewpass'", EditText.class);
        change_password.edtcpass = Utils.findRequiredViewAsType(view, R.id.activity_change__password_edtcpass, "field 'edtcpass'", EditText.class);
        change_password.btnchange = Utils.findRequiredViewAsType(view, R.id.activity_change__password_btnchange, "field 'btnchange'", Button.class);
        change_password.toolbar = Utils.findRequiredViewAsType(view, R.id.appBar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Leaves every field set; unbinding clears nothing.
     */
    @Override
    public void unbind() {}
}
