/*
 * Assigns Manage_Purpose's four view fields by looking each id up in the source view with
 * ButterKnife's findRequiredViewAsType, which throws if a view is missing or of the wrong type, so
 * construction fails rather than leaving a field null.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;
import butterknife.internal.Utils;

public class Manage_Purpose_ViewBinding implements Unbinder {
  public Manage_Purpose_ViewBinding(Manage_Purpose target, View source) {
    target.lstmanagepurpose = Utils.findRequiredViewAsType(source, R.id.lstmanagepurpose, "field 'lstmanagepurpose'", ListView.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tool_bar'", Toolbar.class);
    target.lnfab = Utils.findRequiredViewAsType(source, R.id.lnfab, "field 'lnfab'", LinearLayout.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.txtempty, "field 'txtempty'", TextView.class);
  }

  /**
   * Does nothing, so the target's view fields stay assigned after unbinding.
   */
  @Override
  public void unbind() {
  }
}
