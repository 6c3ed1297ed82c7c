/*
 * Fills the public view fields of a Transactiondetail instance by looking up each view by id in a
 * given root view. The root must already contain the inflated layout with all eleven ids.
 * Utils.findRequiredViewAsType throws if an id is missing or its view is not of the stated class,
 * and the quoted field name goes into that error message.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Transactiondetail_ViewBinding implements Unbinder {

	/**
	 * Every field is assigned from the same root view, in the listed order. The binding keeps no
	 * reference to either argument.
	 */
	public Transactiondetail_ViewBinding ( Transactiondetail transactiondetail , View view ) {
		transactiondetail.toolbar = Utils.findRequiredViewAsType( view , R.id.toolbar , "field 'toolbar'" , Toolbar.class );
		transactiondetail.txttitle = Utils.findRequiredViewAsType( view , R.id.txttitle , "field 'txttitle'" , TextView.class );
		transactiondetail.txtdate = Utils.findRequiredViewAsType( view , R.id.txtdate , "field 'txtdate'" , TextView.class );
		transactiondetail.txtdesc = Utils.findRequiredViewAsType( view , R.id.txtdesc , "field 'txtdesc'" , TextView.class );
		transactiondetail.imgnote = Utils.findRequiredViewAsType( view , R.id.imgnote , "field 'imgnote'" , ImageView.class );
		transactiondetail.cartdelete = Utils.findRequiredViewAsType( view , R.id.cartdelete , "field 'cartdelete'" , CardView.class );
		transactiondetail.txtrs = Utils.findRequiredViewAsType( view , R.id.txtrs , "field 'txtrs'" , TextView.class );
		transactiondetail.txttype = Utils.findRequiredViewAsType( view , R.id.txttype , "field 'txttype'" , TextView.class );
		transactiondetail.lncategory = Utils.findRequiredViewAsType( view , R.id.lncategory , "field 'lncategory'" , LinearLayout.class );
		transactiondetail.lnpurpose = Utils.findRequiredViewAsType( view , R.id.lnpurpose , "field 'lnpurpose'" , LinearLayout.class );
		transactiondetail.txtpurpose = Utils.findRequiredViewAsType( view , R.id.txtpurpose , "field 'txtpurpose'" , TextView.class );
	}

	@Override
	public void unbind ( ) {}
}
