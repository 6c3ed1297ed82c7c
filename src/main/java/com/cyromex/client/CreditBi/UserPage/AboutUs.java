/*
 * Shows a server page in a WebView, chosen by the "from" Intent extra, under a toolbar with a
 * tinted back arrow, and runs an AATKit banner at the bottom. onCreate initialises AATKit and
 * creates the banner placement. onResume attaches that placement's view to banner_placement_layout
 * and starts auto reload. onPause stops the reload and detaches the view, so the view has no
 * parent when onResume adds it again.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

public class AboutUs extends GlobalActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txttitle)
    public TextView txttitle;
    public WebView webView;
    public String source = "";
    /**
     * Stays -1 until onCreate creates the placement; onPause and onResume both pass this id to
     * AATKit.
     */
    public int bannerPlacement = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_icon), PorterDuff.Mode.SRC_IN);
        source = getIntent().getStringExtra("from");
        webView = findViewById(R.id.web_view);
        Log.e("TAG", "onCreate: " + source);
        // AATKit is initialised on every onCreate, with the application instance as delegate;
        // createPlacement returns the id that the lifecycle methods use.
        AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("YOUR_ALTERNATIVE_BUNDLE_ID");
        AATKit.init(configuration);
        bannerPlacement = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);

        // Each known key appends its own path to the server_root string resource, e.g. "help"
        // loads server_root + "help". Any other value only shows a toast and leaves the WebView
        // empty.
        if (source.equals("about")) {
            txttitle.setText("About Us");
            webView.loadUrl(getString(R.string.server_root) + "about-us");

        } else if (source.equals("help")) {
            txttitle.setText("Help");
            webView.loadUrl(getString(R.string.server_root) + "help");

        } else if (source.equals("privacy")) {
            txttitle.setText("Privacy Policy");
            webView.loadUrl(getString(R.string.server_root) + "privacy-policy");
        } else {
            Toast.makeText(this, "click..", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's home arrow, closes the screen with a
        // left-to-right slide.
        finish();
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // Stopping reload and detaching here matters because addView in onResume throws if the
        // banner view still has a parent.
        AATKit.stopPlacementAutoReload(bannerPlacement);
        View bannerView = AATKit.getPlacementView(bannerPlacement);
        if (bannerView.getParent() != null) { // remove each time ad is shown and removed from layout
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        /* Notify AATKit about onPause() event */
        AATKit.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner view is added afresh on each resume, bottom-centred in the frame; onPause
        // removes it, so it is never attached twice.
        FrameLayout layout = findViewById(R.id.banner_placement_layout);
        View bannerView = AATKit.getPlacementView(bannerPlacement);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layout.addView(bannerView, layoutParams);
        AATKit.startPlacementAutoReload(bannerPlacement);
        /* Notify AATKit about onResume() event */
        AATKit.onActivityResume(this);
        super.onResume();
    }

}
