/*
 * Looks up each of CustomerProfile's eight bound views by id in the given root view, checks its
 * type and assigns it to the matching field.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class CustomerProfile_ViewBinding implements Unbinder {

    /**
     * ButterKnife.bind in CustomerProfile.onCreate passes the window's decor view here, and each
     * lookup is required, so a missing id or a view of the wrong type fails at once rather than
     * leaving a field null.
     */
    public CustomerProfile_ViewBinding(CustomerProfile customerProfile, View view) {
        customerProfile.imgdone = Utils.findRequiredViewAsType(view, R.id.imgdone, "field 'imgdone'", ImageView.class);
        customerProfile.imgedit = Utils.findRequiredViewAsType(view, R.id.imgedit, "field 'imgedit'", ImageView.class);
        customerProfile.edtname = Utils.findRequiredViewAsType(view, R.id.edtname, "field 'edtname'", EditText.class);
        customerProfile.edtnumber = Utils.findRequiredViewAsType(view, R.id.edtnumber, "field 'edtnumber'", EditText.class);
        customerProfile.cartdelete = Utils.findRequiredViewAsType(view, R.id.cartdelete, "field 'cartdelete'", CardView.class);
        customerProfile.imguser = Utils.findRequiredViewAsType(view, R.id.imguser, "field 'imguser'", ImageView.class);
        customerProfile.tool_bar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        customerProfile.ccp = Utils.findRequiredViewAsType(view, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    }

    /**
     * Unbinding does nothing, so the activity's fields keep their views afterwards.
     */
    @Override
    public void unbind() {}
}
