/*
 * Shows one web page in a full-screen WebView under a toolbar that has an up arrow and no title.
 * The activity finishes itself both when a menu item is chosen and whenever it is paused, so
 * moving away from it ends it.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.R;

public class WebSiteLink extends GlobalActivity {

	@BindView( R.id.toolbar )
	public Toolbar toolbar;

	@BindView( R.id.webview_website )
	public WebView webview_website;

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_web_site_link );

		// Binding must come after setContentView, because the views are looked up in the window's
		// decor view; until then toolbar is null.
		ButterKnife.bind( this , this.getWindow( ).getDecorView( ) );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setDisplayShowTitleEnabled( false );
		// Comes after setDisplayHomeAsUpEnabled(true), which gives the toolbar its navigation
		// icon; that icon is then tinted with the primary color.
		toolbar.getNavigationIcon( ).setColorFilter( getResources( ).getColor( R.color.colorPrimary ) , PorterDuff.Mode.SRC_IN );

		webview_website.getSettings( ).setJavaScriptEnabled( true );
		webview_website.loadUrl( "http://www.vendor-site.example" );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Any menu item, not only the up arrow, finishes the activity and plays the right-to-left
		// slide animation.
		finish( );
		overridePendingTransition( R.anim.right_left_in, R.anim.right_left_out );
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onPause ( ) {
		super.onPause( );
		finish( );
	}
}
