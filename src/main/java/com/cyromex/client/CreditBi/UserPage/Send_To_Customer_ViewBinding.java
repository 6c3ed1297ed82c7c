/*
 * Assigns the toolbar and three row fields of Send_To_Customer from the source view, and each
 * lookup throws when its id is absent or has the wrong type.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class Send_To_Customer_ViewBinding implements Unbinder {

  public Send_To_Customer_ViewBinding(Send_To_Customer target, View source) {
    target.lnrname = Utils.findRequiredViewAsType(source, R.id.lnrname, "field 'lnrname'", LinearLayout.class);
    target.lnrmini = Utils.findRequiredViewAsType(source, R.id.lnrmini, "field 'lnrmini'", LinearLayout.class);
    target.lnrmon = Utils.findRequiredViewAsType(source, R.id.lnrmon, "field 'lnrmon'", LinearLayout.class);
    // Looked up so a missing view still fails the binding; the result is not kept.
    LinearLayout lnrsms = Utils.findRequiredViewAsType(source, R.id.lnrsms, "field 'lnrsms'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Does nothing, so the bound fields keep their views after unbinding.
   */
  @Override
  public void unbind() {}
}
