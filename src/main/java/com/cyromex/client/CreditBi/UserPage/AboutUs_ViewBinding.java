/*
 * Binds AboutUs's toolbar and txttitle by id from the given root view. findRequiredViewAsType
 * throws if an id is missing or has another view type, and unbind releases nothing.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyromex.client.CreditBi.R;

public class AboutUs_ViewBinding implements Unbinder {
  public AboutUs_ViewBinding(AboutUs target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txttitle = Utils.findRequiredViewAsType(source, R.id.txttitle, "field 'txttitle'", TextView.class);
  }

  // Bound views are not released.
  @Override
  public void unbind() {
  }
}
