/*
 * Assigns MainActivity's views from a source view. Each binding looks up one id with
 * findRequiredViewAsType, which checks the view's type and names the field in its failure message,
 * then stores the view in the matching public field.
 */
package com.cyromex.client.CreditBi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * All ten views must exist in source; a missing or mistyped id fails here, before onCreate's
   * code reads any field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.listmenu = Utils.findRequiredViewAsType(source, R.id.listmenu, "field 'listmenu'", ListView.class);
    target.txtname = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtname'", TextView.class);
    target.txtnumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtnumber'", TextView.class);
    target.imguser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imguser'", CircleImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgfilter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'imgfilter'", ImageView.class);
    target.imgrefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgrefresh'", ImageView.class);
    target.lnprofile = Utils.findRequiredViewAsType(source, R.id.ln_profile, "field 'lnprofile'", LinearLayout.class);
    target.lnweb = Utils.findRequiredViewAsType(source, R.id.ln_web, "field 'lnweb'", LinearLayout.class);
  }

  /**
   * Leaves the fields assigned; nothing is cleared on unbind.
   */
  @Override
  public void unbind() {}
}
