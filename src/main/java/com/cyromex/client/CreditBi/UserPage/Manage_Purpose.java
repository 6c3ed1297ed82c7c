/*
 * Shows the merchant's list of purposes (categories) and lets the user add a new one or rename an
 * existing one in a popup dialog. onCreate binds the views, sets up the toolbar and the AATKit ad
 * placements, then, when online, requests "get_categories" for the stored merchant id and hands
 * the reply to ManagePurposeLoadCallback with this activity. showPurposeDialog sends either
 * "add_category" or "edit_category"; in edit mode it reads the purposes list by position, so that
 * list must already hold the loaded rows. Fragment_Home.actionCount is a counter kept outside this
 * class: each add tap raises it, and the fullscreen ad is shown only when it equals exactly 3.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.Adapter.PurposeAdapter;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.util.AppUtils;
import app.model.category.Category;
import app.network.callbacks.ManagePurposeEditCallback;
import app.network.callbacks.ManagePurposeAddCallback;
import app.network.callbacks.ManagePurposeLoadCallback;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import com.shared.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Manage_Purpose extends GlobalActivity {

    @BindView(R.id.lstmanagepurpose)
    public ListView lstmanagepurpose;

    /**
     * Never assigned within this class.
     */
    public PurposeAdapter purposeAdapter;

    @BindView(R.id.tool_bar)
    public Toolbar tool_bar;

    @BindView(R.id.lnfab)
    public LinearLayout lnfab;

    @BindView(R.id.txtempty)
    public TextView txtempty;

    /* Purpose Dialog */
    public Dialog dialog;
    public EditText purposeEditText;
    public Button submitButton;
    public ImageView closeButton;

    /**
     * Holds -1 until onCreate creates the placement; the lifecycle methods pass it straight to
     * AATKit.
     */
    public int fullscreenPlacementId = -1;
    public NetworkChecker networkChecker;
    public boolean isConnected = false;
    public int bannerPlacementId = -1;

    /**
     * Rows indexed by the position given to showPurposeDialog in edit mode. It starts empty, so an
     * edit needs the loaded data to be in place first.
     */
    public List<Category> purposes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__purpose);
        // Must run after setContentView so that the bound ids exist in the decor view, and before
        // tool_bar is used just below.
        ButterKnife.bind(this, getWindow().getDecorView());
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon is the up arrow enabled above; it is tinted white with SRC_IN so
        // that only its shape keeps its pixels.
        Drawable navIcon = tool_bar.getNavigationIcon();
        navIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        lnfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onCreate and onResume test for equality with 3. For example, if the third
                // add tap raises the count to 3, the ad shows at the next onResume; once the count
                // passes 3 it never shows again from this screen.
                Fragment_Home.actionCount++;
                showPurposeDialog(-1, "add");
            }
        });
        // AATKit is initialised again each time this activity is created, with the application
        // object as its delegate.
        AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(MyApplication.getInstance());
        aatKitConfiguration.setDelegate(MyApplication.getInstance());
        aatKitConfiguration.setShouldSkipRules(true);
        aatKitConfiguration.setAlternativeBundleId("com.cyromex.client.CreditBi");
        AATKit.init(aatKitConfiguration);
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
        networkChecker = new NetworkChecker(this);
        isConnected = networkChecker.isNetworkAvailable();
        // When offline, only a warning is shown and no request is sent, so the list stays empty.
        if (!isConnected) {
            es.dmoral.toasty.Toasty.warning(this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
        } else {
            AppUtils.showProgress(this);
            ArrayList<FormParam> map = new ArrayList<>();
            // The merchant id from PrefsStore is the only form field. The progress shown just
            // above is left to the callback to end.
            CommonUtils.addParam(map, new FormParam("merchant_id", PrefsStore.getCId(Manage_Purpose.this))).runRequest(this, new ManagePurposeLoadCallback(Manage_Purpose.this), map, "get_categories");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("mn13timer","destroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen. Setting the
        // transition right after finish gives a slide-out to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto reload stops while the screen is hidden, and the banner view is detached so that
        // onResume can attach it again. Android refuses to add a view that still has a parent.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        AATKit.onActivityPause(this);
        Log.d("mn13timer","pause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // obtain ad view container
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);

        View bannerView = AATKit.getPlacementView(bannerPlacementId);

        // add ad view to your ad view container

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER;

        // This works on every resume only because onPause removed the banner from its earlier
        // parent.
        bannerContainer.addView(bannerView, params);

        // enable auto reloading

        AATKit.startPlacementAutoReload(this.bannerPlacementId);

        AATKit.onActivityResume(this);
        // This is the same threshold test as in onCreate, so coming back to the screen while the
        // count is exactly 3 shows the fullscreen ad again.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
    }

    /**
     * position indexes purposes and is read only when mode equals "edit", ignoring case; add mode
     * passes -1. Each call builds a new Dialog and replaces the dialog field and the three view
     * fields.
     */
    public void showPurposeDialog(final int position, final String mode) {
        dialog = new Dialog(Manage_Purpose.this);
        dialog.setContentView(R.layout.dialog_purpose);

        DisplayMetrics dm = new DisplayMetrics();
        Manage_Purpose.this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // It copies the window's current attributes and then overrides only the size and gravity,
        // so the dialog spans the full width and is as tall as its content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(layoutParams);
        // Replaces the default dialog frame so that only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        purposeEditText = (EditText) dialog.findViewById(R.id.edtpurpose);
        submitButton = (Button) dialog.findViewById(R.id.btn_add_purpose);
        closeButton = (ImageView) dialog.findViewById(R.id.imgclose);

        if (mode.equalsIgnoreCase("edit")) {
            // This is in EDIT MODE
            submitButton.setText("Edit Purpose");
            // This checks the element for null, but the index itself must be valid for
            // purposes.get to succeed.
            if (purposes.get(position) != null) {
                purposeEditText.setText(purposes.get(position).getName().toString());
            }
        } else {
            // This is in ADD MODE
            submitButton.setText("Add Purpose");
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows an inline error and sends nothing.
                if (CommonUtils.textEquals(purposeEditText, "")) {
                    purposeEditText.setError("Required");
                    purposeEditText.requestFocus();
                } else {
                    // Connectivity is checked again at submit time, since it may have changed
                    // since onCreate.
                    networkChecker = new NetworkChecker(Manage_Purpose.this);
                    isConnected = networkChecker.isNetworkAvailable();
                    if (!isConnected) {
                        es.dmoral.toasty.Toasty.warning(Manage_Purpose.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        if (mode.equalsIgnoreCase("edit")) {
                            // CALL EDIT PURPOSE
                            AppUtils.showProgress(Manage_Purpose.this);
                            ArrayList<FormParam> map = new ArrayList<>();
                            map.add(new FormParam("merchant_id", PrefsStore.getCId(Manage_Purpose.this)));
                            map.add(new FormParam("category_name", purposeEditText.getText().toString()));
                            // The id of the row at position identifies the category on the server.
                            // The callback also receives position so it knows which row was
                            // edited.
                            CommonUtils.addParam(map, new FormParam("category_id", purposes.get(position).getId() + "")).runRequest(Manage_Purpose.this, new ManagePurposeEditCallback(Manage_Purpose.this, position), map, "edit_category");
                        } else {
                            // CALL ADD PURPOSE
                            AppUtils.showProgress(Manage_Purpose.this);
                            ArrayList<FormParam> map = new ArrayList<>();
                            map.add(new FormParam("merchant_id", PrefsStore.getCId(Manage_Purpose.this)));
                            // Add mode sends only the merchant id and the new name, with no
                            // category id.
                            CommonUtils.addParam(map, new FormParam("category_name", purposeEditText.getText().toString())).runRequest(Manage_Purpose.this, new ManagePurposeAddCallback(Manage_Purpose.this), map, "add_category");
                        }
                    }
                }
            }
        });

        // The guard keeps show from being called on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
