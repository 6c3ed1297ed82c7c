/*
 * Collects a four-digit password twice through eight single-character fields and, once every field
 * is filled and the two entries agree, posts it with the stored user id as the "set_password"
 * request handled by PasswordSetCallback. Each field's TextWatcher moves focus to the next field
 * and swaps its background, so typing fills a row left to right, and the last field of each row
 * hides the keyboard instead. onCreate initialises AATKit and creates a banner placement whose id
 * is kept in placementId. onResume attaches that banner to bannerAreaLayout and starts auto
 * reload, and onPause undoes both, so the placement must exist before either callback runs.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.api.ApiClient;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.network.callbacks.PasswordSetCallback;
import app.util.AppUtils;

import java.util.ArrayList;

public class Password extends GlobalActivity {

    /**
     * The first row holds the new password and the second row its repeat; the submit handler joins
     * each row into one string.
     */
    public EditText digit1, digit2, digit3, digit4, confirmDigit1, confirmDigit2, confirmDigit3, confirmDigit4;
    public Button submitButton;

    public NetworkChecker networkChecker;
    /**
     * Refreshed from a new NetworkChecker on every submit; it stays false until the first submit.
     */
    public boolean connected = false;

    /**
     * Both are cleared and rebuilt from the fields on every click, so text from an earlier click
     * never reaches the request.
     */
    public String password = "", confirmPassword = "";
    /**
     * Stays -1 until onCreate creates the banner placement; onPause and onResume pass this id to
     * every AATKit call.
     */
    public int placementId = -1;

    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android only accepts
        // window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_password);

        digit1 = findViewById(R.id.digit1);
        digit2 = findViewById(R.id.digit2);
        digit3 = findViewById(R.id.digit3);
        digit4 = findViewById(R.id.digit4);

        confirmDigit1 = findViewById(R.id.confirmDigit1);
        confirmDigit2 = findViewById(R.id.confirmDigit2);
        confirmDigit3 = findViewById(R.id.confirmDigit3);
        confirmDigit4 = findViewById(R.id.confirmDigit4);

        TextView enterOtpTxt = findViewById(R.id.enterOtpTxt);
        TextView confirmPassTxt = findViewById(R.id.confirmPassTxt);

        infoText = findViewById(R.id.infoText);
        // Two spaces separate the stored country code and number, e.g. "+44" and "7000000" show as
        // "+44  7000000".
        infoText.setText(PrefsStore.getCountryCode(Password.this) + "  " + PrefsStore.getNumber(Password.this));

        submitButton = findViewById(R.id.submitButton);

        AATKitConfiguration bootstrapConfiguration;
        // The application instance serves as both context and delegate, so AATKit reports to
        // MyApplication rather than to this activity.
        bootstrapConfiguration = new AATKitConfiguration(MyApplication.getInstance());
        bootstrapConfiguration.setDelegate(MyApplication.getInstance());
        bootstrapConfiguration.setShouldSkipRules(true);
        bootstrapConfiguration.setAlternativeBundleId("com.cyromex.client.CreditBi");
        // AATKit is initialised here, before the placement below is created in the same method.
        AATKit.init(bootstrapConfiguration);

        // assigning banner
        placementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are reset first, so the joins below start from an empty value.
                confirmPassword = "";
                password = "";

                // Joins the four fields in order, e.g. "1","2","3","4" gives "1234"; only the
                // first field is trimmed.
                password = digit1.getText().toString().trim()
                        + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString();

                confirmPassword = confirmDigit1.getText().toString().trim() + confirmDigit2.getText().toString() + confirmDigit3.getText().toString() + confirmDigit4.getText().toString();

                // The checks run in field order and stop at the first empty field, so only that
                // field gets the "Required" error and focus. The comparison and the request are
                // reached only when all eight fields have text.
                if (digit1.getText().toString().equals("")) {
                    digit1.setError("Required");
                    digit1.requestFocus();
                } else if (digit2.getText().toString().equals("")) {
                    digit2.setError("Required");
                    digit2.requestFocus();
                } else if (digit3.getText().toString().equals("")) {
                    digit3.setError("Required");
                    digit3.requestFocus();
                } else if (digit4.getText().toString().equals("")) {
                    digit4.setError("Required");
                    digit4.requestFocus();
                } else if (confirmDigit1.getText().toString().equals("")) {
                    confirmDigit1.setError("Required");
                    confirmDigit1.requestFocus();
                } else if (confirmDigit2.getText().toString().equals("")) {
                    confirmDigit2.setError("Required");
                    confirmDigit2.requestFocus();
                } else if (confirmDigit3.getText().toString().equals("")) {
                    confirmDigit3.setError("Required");
                    confirmDigit3.requestFocus();
                } else if (confirmDigit4.getText().toString().equals("")) {
                    confirmDigit4.setError("Required");
                    confirmDigit4.requestFocus();
                } else if (!(confirmPassword.matches(password))) {
                    es.dmoral.toasty.Toasty.warning(Password.this, "Password and Confirm password must be match...", Toast.LENGTH_LONG, true).show();
                } else {
                    // Rebuilt with the same expression as above, so the value sent equals the one
                    // just compared.
                    password = digit1.getText().toString().trim() + digit2.getText().toString()
                            + digit3.getText().toString() + digit4.getText().toString();

                    // Connectivity is checked at submit time, so a connection lost after the
                    // screen opened is caught before the request.
                    networkChecker = new NetworkChecker(Password.this);
                    connected = networkChecker.isConnected();
                    if (!connected) {
                        es.dmoral.toasty.Toasty.warning(Password.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        // The progress indicator appears before the request; the result goes to
                        // PasswordSetCallback, which receives this activity, and nothing in this
                        // class hides the indicator.
                        AppUtils.showProgress(Password.this);
                        ArrayList<FormParam> arrayList = new ArrayList<>();
                        // The id from PrefsStore is joined with "" so it is always sent as a
                        // string.
                        arrayList.add(new FormParam("user_id", PrefsStore.getCId(Password.this) + ""));
                        arrayList.add(new FormParam("password", password));
                        // Sends the user_id and password form fields under the request name
                        // "set_password".
                        new ApiClient().runRequest(Password.this, new PasswordSetCallback(Password.this), arrayList, "set_password");
                    }
                }
            }
        });

        // Text in digit1 moves focus to digit2 and sets the pressed background; clearing it
        // restores otp_bg but leaves focus where it is.
        digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(digit1.getText().toString().length() == 0)) {
                    digit2.requestFocus();
                    digit1.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digit1.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        // Same pattern as digit1, advancing to digit3.
        digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(digit2.getText().toString().length() == 0)) {
                    digit3.requestFocus();
                    digit2.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digit2.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        // Same pattern, advancing to digit4.
        digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(digit3.getText().toString().length() == 0)) {
                    digit4.requestFocus();
                    digit3.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digit3.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        // The last field of the first row hides the keyboard instead of moving focus, so the user
        // must tap confirmDigit1 to start the second row.
        digit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(digit4.getText().toString().length() == 0)) {
                    AppUtils.hideKeyboard(Password.this);
                    digit4.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digit4.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });

        // The confirmation row chains focus the same way, from confirmDigit1 through
        // confirmDigit4.
        confirmDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(confirmDigit1.getText().toString().length() == 0)) {
                    confirmDigit2.requestFocus();
                    confirmDigit1.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    confirmDigit1.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });

        confirmDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(confirmDigit2.getText().toString().length() == 0)) {
                    confirmDigit3.requestFocus();
                    confirmDigit2.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    confirmDigit2.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        confirmDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(confirmDigit3.getText().toString().length() == 0)) {
                    confirmDigit4.requestFocus();
                    confirmDigit3.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    confirmDigit3.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        // Like digit4, the last confirmation field hides the keyboard once it has text.
        confirmDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(confirmDigit4.getText().toString().length() == 0)) {
                    AppUtils.hideKeyboard(Password.this);
                    confirmDigit4.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    confirmDigit4.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
    }

    /**
     * Stops auto reload and detaches the banner before the superclass call. The detach lets
     * onResume add the same view again, since Android refuses to add a view that still has a
     * parent.
     */
    @Override
    public void onPause() {
        // Stop the AATKit controller to pause banner autoreload
        AATKit.stopPlacementAutoReload(placementId);
        // We detach the banner view from the view hierarchy
        View bannerView = AATKit.getPlacementView(placementId);
        // The parent check skips removeView when the banner is already detached.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        AATKit.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, including the first one after onCreate, so the
        // banner is attached here and not in onCreate.
        FrameLayout bannerAreaLayout = findViewById(R.id.bannerAreaLayout);
        // We get the banner view from the controller
        View bannerView = AATKit.getPlacementView(placementId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Banner - fixed in the bottom of the screen
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // WRAP_CONTENT with BOTTOM|CENTER gravity sizes the banner to its own content and pins it
        // to the bottom middle of bannerAreaLayout.
        bannerAreaLayout.addView(bannerView, layoutParams);
        // Start automatic banner reload after navigating back to the screen
        AATKit.startPlacementAutoReload(placementId);
        AATKit.onActivityResume(this);
        super.onResume();

    }
}
