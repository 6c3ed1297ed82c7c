/*
 * Login screen that takes a phone number and its country code and sends them to the server.
 * onCreate makes the window fullscreen, sets up the AATKit banner and asks Firebase Messaging for
 * the registration token, which is saved later into the "Healing" preferences under
 * "firebasetoken". A submit tap checks for an empty field and for a network connection, then sends
 * "login" with mobile_code and mobile_no, and MobileVerifyCallback handles the reply. Back needs
 * two presses within two seconds, and the second one sends the user to the home screen instead of
 * closing the activity.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.cyromex.client.CreditBi.ExitHandler;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.util.AppUtils;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.network.callbacks.MobileVerifyCallback;
import com.shared.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Mobile_Number extends GlobalActivity {
    public EditText phoneEditText;
    public Button submitButton;
    public CountryCodePicker countryCodePicker;
    /**
     * Stays null until the token task succeeds; only this class's listener sets it.
     */
    public String fcmToken;

    public int bannerPlacementId = -1;
    public String mobileNumber = "";
    public boolean isConnected = false;
    /**
     * Set by a back press and cleared 2000 ms later by a posted Runnable.
     */
    public boolean backPressedOnce = false;
    public NetworkChecker networkChecker;
    public RelativeLayout rootLayout;

    /**
     * super is never called, so back never finishes this activity. For example, a press at 0 s
     * sets the flag, and a press at 1.5 s finds it true and starts the home screen. The snackbar
     * is then shown again and the flag is set again.
     */
    @Override
    public void onBackPressed() {
        ExitHandler.onExit();
        if (backPressedOnce) {
            ExitHandler.onExit();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        backPressedOnce = true;
        Snackbar.make(rootLayout, "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
        // Each press posts its own reset. A reset from an earlier press can therefore clear the
        // flag set by a later one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mobile__number);
        phoneEditText = findViewById(R.id.editphone);
        submitButton = findViewById(R.id.btn_submit);
        countryCodePicker = findViewById(R.id.ccp);
        rootLayout = findViewById(R.id.main_root);
        AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(MyApplication.getInstance());
        aatKitConfiguration.setDelegate(MyApplication.getInstance());
        aatKitConfiguration.setShouldSkipRules(true);
        aatKitConfiguration.setAlternativeBundleId("com.cyromex.client.CreditBi");
        AATKit.init(aatKitConfiguration);
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        // The token arrives asynchronously, possibly after the user has already submitted.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the token is only logged as missing, and nothing is written
                        // to preferences.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        fcmToken = task.getResult();
                        Log.e("TAG", "onComplete: token received");
                        SharedPreferences pref = getSharedPreferences("Healing", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("firebasetoken", fcmToken);
                        // apply writes to preferences in the background without waiting.
                        editor.apply();
                    }
                });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected. A field holding only spaces passes
                // this check and is sent as an empty number after the trim below.
                if (phoneEditText.getText().toString().equals("")) {
                    phoneEditText.setError("Required");
                    phoneEditText.requestFocus();
                } else {
                    networkChecker = new NetworkChecker(Mobile_Number.this);
                    isConnected = networkChecker.isNetworkAvailable();
                    if (!isConnected) {
                        es.dmoral.toasty.Toasty.warning(Mobile_Number.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        AppUtils.showProgress(Mobile_Number.this);
                        mobileNumber = phoneEditText.getText().toString().trim();
                        ArrayList<FormParam> map = new ArrayList<>();
                        // The code picked in countryCodePicker goes in its own field, with a
                        // leading plus sign, apart from the number.
                        map.add(new FormParam("mobile_code", countryCodePicker.getSelectedCountryCodeWithPlus()));
                        CommonUtils.addParam(map, new FormParam("mobile_no", mobileNumber)).runRequest(Mobile_Number.this, new MobileVerifyCallback(Mobile_Number.this), map, "login");
                    }
                }
            }
        });
    }

    /**
     * In this class the AATKit cleanup runs before super.onPause; the banner is detached so that
     * onResume can add it again.
     */
    @Override
    public void onPause() {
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
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER;
        // This relies on onPause having removed the banner from any earlier parent.
        bannerContainer.addView(bannerView, params);
        AATKit.startPlacementAutoReload(this.bannerPlacementId);
        AATKit.onActivityResume(this);
        // super.onResume runs last, after the banner is attached and AATKit is told about the
        // resume.
        super.onResume();
    }
}
