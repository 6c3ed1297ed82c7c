/*
 * Assigns the toolbar and WebView of a WebSiteLink by id from a root view. Each lookup throws if
 * its view is missing or of another type, and the constructor keeps no state.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyromex.client.CreditBi.R;

import butterknife.internal.Utils;

public class WebSiteLink_ViewBinding implements Unbinder {

	public WebSiteLink_ViewBinding ( WebSiteLink websiteLink , View view ) {
		websiteLink.toolbar = Utils.findRequiredViewAsType( view , R.id.toolbar , "field 'toolbar'" , Toolbar.class );
		websiteLink.webview_website = Utils.findRequiredViewAsType( view , R.id.webview_website , "field 'webview_website'" , WebView.class );
	}

	@Override
	public void unbind ( ) {}
}
