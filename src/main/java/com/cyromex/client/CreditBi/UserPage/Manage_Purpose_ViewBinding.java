package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Manage_Purpose_ViewBinding implements Unbinder {
  public Manage_Purpose_ViewBinding(Manage_Purpose target, View source) {
    target.lstmanagepurpose = Utils.findRequiredViewAsType(source, 2131362286, "field 'lstmanagepurpose'", ListView.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, 2131362558, "field 'tool_bar'", Toolbar.class);
    target.lnfab = Utils.findRequiredViewAsType(source, 2131362266, "field 'lnfab'", LinearLayout.class);
    target.txtempty = Utils.findRequiredViewAsType(source, 2131362597, "field 'txtempty'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
