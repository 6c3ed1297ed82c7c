/*
 * Fills the public view fields of Fragment_Home from the inflated home layout using ButterKnife's
 * required lookups. The constructor performs the ten lookups once, in declaration order. unbind
 * has an empty body.
 */
package com.cyromex.client.CreditBi.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyromex.client.CreditBi.R;

public class Fragment_Home_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call throws if the id is missing or the view has another type. The
   * layout passed in must therefore contain every id below. The quoted string names the field in
   * that error.
   */
  public Fragment_Home_ViewBinding(Fragment_Home home, View view) {
    home.listaccount = Utils.findRequiredViewAsType(view, R.id.listaccount, "field 'listaccount'", ListView.class);
    home.searchaccount = Utils.findRequiredViewAsType(view, R.id.Searchaccount, "field 'searchaccount'", SearchView.class);
    home.relative = Utils.findRequiredViewAsType(view, R.id.relative, "field 'relative'", RelativeLayout.class);
    home.lnfab = Utils.findRequiredViewAsType(view, R.id.lnfab, "field 'lnfab'", LinearLayout.class);
    home.imguser = Utils.findRequiredViewAsType(view, R.id.imguser, "field 'imguser'", ImageView.class);
    home.txtname = Utils.findRequiredViewAsType(view, R.id.txtname, "field 'txtname'", TextView.class);
    home.txtemail = Utils.findRequiredViewAsType(view, R.id.txtemail, "field 'txtemail'", TextView.class);
    home.txtempty = Utils.findRequiredViewAsType(view, R.id.txtempty, "field 'txtempty'", TextView.class);
    home.swiperefreshlayout = Utils.findRequiredViewAsType(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    home.connectionBanner = Utils.findRequiredViewAsType(view, R.id.connectionBanner, "field 'connectionBanner'", ImageView.class);
  }
  
  /**
   * Nothing is cleared here, so the fragment keeps its view references after unbind is called.
   */
  @Override
  public void unbind() {}
}
