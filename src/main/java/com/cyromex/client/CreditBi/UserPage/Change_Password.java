/*
 * Screen where a user changes a password, with ad placements around it. onCreate binds the views,
 * styles the toolbar, starts the ad library and creates a banner and a fullscreen placement, then
 * wires the button to a chain of field checks that ends in an asynchronous request handled by
 * PasswordChangeCallback. The banner view is attached in onResume and detached in onPause, so
 * those two must stay paired. A counter shared with Fragment_Home goes up on every button tap and
 * brings up the fullscreen ad when it equals 3.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.network.callbacks.PasswordChangeCallback;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.util.AppUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Change_Password extends GlobalActivity {

    @BindView(R.id.activity_change__password_edtoldpassword)
    public EditText edtoldpassword;
    @BindView(R.id.activity_change__password_edtnewpass)
    public EditText edtnewpass;
    @BindView(R.id.activity_change__password_edtcpass)
    public EditText edtcpass;
    @BindView(R.id.activity_change__password_btnchange)
    public Button btnchange;
    @BindView(R.id.appBar)
    public Toolbar toolbar;


    /**
     * Created anew on each tap that passes validation; hasInternet keeps the result of the last
     * check.
     */
    public NetworkChecker connectionHelper;
    public boolean hasInternet = false;

    public Retrofit retrofit;

    /**
     * Both hold -1 until onCreate stores the ids returned by createPlacement; the lifecycle runs
     * onCreate before onResume and onPause read them.
     */
    public int bannerPlacementId = -1;
    public int fullscreenPlacementId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change__password);
        // Binding against the decor view fills the @BindView fields through
        // Change_Password_ViewBinding, so the toolbar and the inputs are null before this line.
        ButterKnife.bind(this, getWindow().getDecorView());


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = toolbar.getNavigationIcon();
        // SRC_IN keeps the icon's shape and replaces its colour, turning the up arrow white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);


        AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(MyApplication.getInstance());
        aatKitConfiguration.setDelegate(MyApplication.getInstance());
        aatKitConfiguration.setShouldSkipRules(true);
        aatKitConfiguration.setAlternativeBundleId("com.cyromex.client.CreditBi");

        AATKit.init(aatKitConfiguration);

        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

        // Fullscreen ad once the action counter reaches 3
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }

        btnchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted before validation, so taps rejected by the checks below also count
                // toward the value 3 that shows the fullscreen ad.
                Fragment_Home.actionCount++;
                // Checks run in order and stop at the first failure, marking and focusing that
                // field. Lengths are measured on the untrimmed text, so "abc " (four characters)
                // passes, while the match test below trims both sides.
                if (edtoldpassword.getText().toString().equals("")){
                    edtoldpassword.setError("Required");
                    edtoldpassword.requestFocus();
                }else if (edtoldpassword.getText().toString().length()<4){
                    edtoldpassword.setError("Must be 4 character long.");
                    edtoldpassword.requestFocus();
                }else if (edtnewpass.getText().toString().equals("")){
                    edtnewpass.setError("Required");
                    edtnewpass.requestFocus();
                }else if (edtnewpass.getText().toString().length()<4){
                    edtnewpass.setError("Must be 4 character long.");
                    edtnewpass.requestFocus();
                }else if (edtcpass.getText().toString().equals("")){
                    edtcpass.setError("Required");
                    edtcpass.requestFocus();
                }else if (!edtnewpass.getText().toString().trim().equals(edtcpass.getText().toString().trim())){
                    es.dmoral.toasty.Toasty.info(Change_Password.this,"New Password and Confirm Password must be match...", Toast.LENGTH_LONG).show();
                }else {
                    connectionHelper = new NetworkChecker(Change_Password.this);
                    hasInternet = connectionHelper.isConnected();

                    if (!hasInternet) {
                        es.dmoral.toasty.Toasty.warning(Change_Password.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        // The request carries the id stored in PrefsStore and this trimmed old
                        // password; its result goes to a PasswordChangeCallback that holds this
                        // activity.
                        final String oldpsw = edtoldpassword.getText().toString().trim();

                        // Shown before the asynchronous call; nothing in this class hides it
                        // again.
                        AppUtils.showProgress(Change_Password.this);
                        Log.e("TAG", "Changepassword: " + PrefsStore.getCId(Change_Password.this));
                        // A new Retrofit instance is built for each submission, with server_root
                        // as base URL, Gson for bodies and the HTTP client from AppUtils.
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl(getString(R.string.server_root));
                        builder.addConverterFactory(GsonConverterFactory.create());
                        builder.client(AppUtils.getHttpClient());
                        retrofit = builder.build();
                        retrofit.create(MerchantApi.class).changePassword(PrefsStore.getCId(Change_Password.this), oldpsw).enqueue(new PasswordChangeCallback(Change_Password.this));

                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_down);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the banner placement's view to the bottom frame, centred horizontally at the bottom
     * edge. A View can have only one parent, so onPause must detach it before the next onResume
     * adds it again.
     */
    void showBannerView() {
        FrameLayout layout = findViewById(R.id.bottomBannerFrameLayout);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layout.addView(bannerView, layoutParams);
    }

    @Override
    public void onPause() {
        // Auto-reload stops while paused, and removing the banner from its parent lets addView in
        // showBannerView succeed on return instead of throwing IllegalStateException.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        AATKit.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        showBannerView();
        AATKit.startPlacementAutoReload(bannerPlacementId);
        AATKit.onActivityResume(this);

        // Same test as in onCreate; because onResume also follows onCreate, a fresh start with the
        // counter at 3 reaches both calls.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
        super.onResume();
    }
}
