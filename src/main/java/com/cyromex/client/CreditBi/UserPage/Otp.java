/*
 * Screen where the user enters a four-digit one-time code in four separate single-character
 * fields. onCreate can prefill the fields from the "otp" value in the "Healing" preferences and
 * sets up the AATKit banner. Resend and verify each build a new Retrofit client on server_root and
 * call MerchantApi with the customer id from PrefsStore; OtpTokenCallback and OtpCallback handle
 * the replies. Text watchers on the fields move focus forward as each one fills and switch its
 * background between the filled and empty drawables.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.util.AppUtils;
import app.network.callbacks.OtpCallback;
import app.network.callbacks.OtpTokenCallback;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import com.shared.common.util.CommonUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Otp extends GlobalActivity {

    public EditText digitOneEditText, digitTwoEditText, digitThreeEditText, digitFourEditText;
    public Button verifyButton;
    public LinearLayout resendLayout;
    /**
     * Holds the preference value read once in onCreate; it is not used when verifying.
     */
    public String storedOtp;
    public boolean isConnected = false;
    public int bannerPlacementId = -1;
    public NetworkChecker networkChecker;
    /**
     * Cleared at the start of each verify tap and set only once all four fields are filled.
     */
    public String enteredOtp = "";
    /**
     * Replaced by a freshly built client on every resend or verify tap.
     */
    public Retrofit retrofit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp);
        digitOneEditText = findViewById(R.id.edt_otp1);
        digitTwoEditText = findViewById(R.id.edt_otp2);
        digitThreeEditText = findViewById(R.id.edt_otp3);
        digitFourEditText = findViewById(R.id.edt_otp4);
        verifyButton = findViewById(R.id.btn_verify);
        resendLayout = findViewById(R.id.lnresend);
        SharedPreferences prefs = getSharedPreferences("Healing", Context.MODE_PRIVATE);
        storedOtp = prefs.getString("otp", "");
        // Fewer than four characters leaves all the fields empty. For example, a stored "123456"
        // fills the fields with 1, 2, 3 and 4 and ignores the rest.
        if (storedOtp.length() >= 4) {
            char first = storedOtp.charAt(0);
            char second = storedOtp.charAt(1);
            char third = storedOtp.charAt(2);
            char fourth = storedOtp.charAt(3);
            // The text watchers are added later in onCreate, so this prefill neither moves focus
            // nor changes the backgrounds.
            digitOneEditText.setText("" + first);
            digitTwoEditText.setText("" + second);
            digitThreeEditText.setText("" + third);
            digitFourEditText.setText("" + fourth);
        }
        AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(MyApplication.getInstance());
        aatKitConfiguration.setDelegate(MyApplication.getInstance());
        aatKitConfiguration.setShouldSkipRules(true);
        aatKitConfiguration.setAlternativeBundleId("com.cyromex.client.CreditBi");
        AATKit.init(aatKitConfiguration);
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CALL RESEND OTP

                networkChecker = new NetworkChecker(Otp.this);
                isConnected = networkChecker.isNetworkAvailable();
                if (!isConnected) {
                    es.dmoral.toasty.Toasty.warning(Otp.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                } else {
                    AppUtils.showProgress(Otp.this);
                    // The client uses the server root string resource and the shared HTTP client
                    // from AppUtils, with Gson converting the responses.
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(getString(R.string.server_root));
                    builder.client(AppUtils.getHttpClient());
                    builder.addConverterFactory(GsonConverterFactory.create());
                    retrofit = builder.build();
                    // Only the customer id is sent, and OtpTokenCallback receives the reply.
                    retrofit.create(MerchantApi.class).resendOtp(PrefsStore.getCId(Otp.this)).enqueue(new OtpTokenCallback(Otp.this));
                }

            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CALL VERIFY OTP
                enteredOtp = "";
                // Only the first empty field in order gets the error. For example, if fields one
                // and three are empty, only field one is flagged.
                if (CommonUtils.textEquals(digitOneEditText, "")) {
                    digitOneEditText.setError("Required");
                    digitOneEditText.requestFocus();
                } else if (CommonUtils.textEquals(digitTwoEditText, "")) {
                    digitTwoEditText.setError("Required");
                    digitTwoEditText.requestFocus();
                } else if (CommonUtils.textEquals(digitThreeEditText, "")) {
                    digitThreeEditText.setError("Required");
                    digitThreeEditText.requestFocus();
                } else if (CommonUtils.textEquals(digitFourEditText, "")) {
                    digitFourEditText.setError("Required");
                    digitFourEditText.requestFocus();
                } else {
                    // Only the first field is trimmed. With 1, 2, 3 and 4 typed, the code sent is
                    // "1234".
                    enteredOtp = digitOneEditText.getText().toString().trim() +
                            digitTwoEditText.getText().toString() +
                            digitThreeEditText.getText().toString() +
                            digitFourEditText.getText().toString();
                    // LOGIC TO VERIFY
                    networkChecker = new NetworkChecker(Otp.this);
                    isConnected = networkChecker.isNetworkAvailable();
                    if (!isConnected) {
                        es.dmoral.toasty.Toasty.warning(Otp.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        AppUtils.showProgress(Otp.this);
                        Log.e("TAG", "VerifyOTP: " + PrefsStore.getCId(Otp.this));
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl(getString(R.string.server_root));
                        builder.client(AppUtils.getHttpClient());
                        builder.addConverterFactory(GsonConverterFactory.create());
                        retrofit = builder.build();
                        // The arguments are the customer id, the entered code, an empty string,
                        // "1" and the Firebase token that PrefsStore returns.
                        retrofit.create(MerchantApi.class).verifyOtp(PrefsStore.getCId(Otp.this), enteredOtp, "", "1", PrefsStore.getFirebaseToken(Otp.this)).enqueue(new OtpCallback(Otp.this));
                    }
                }
            }
        });
        digitOneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filled field passes focus to the next one. Clearing it only restores the empty
                // background, and focus does not move back.
                if (digitOneEditText.getText().toString().length() != 0) {
                    digitTwoEditText.requestFocus();
                    digitOneEditText.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digitOneEditText.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        digitTwoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (digitTwoEditText.getText().toString().length() != 0) {
                    digitThreeEditText.requestFocus();
                    digitTwoEditText.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digitTwoEditText.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        digitThreeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (digitThreeEditText.getText().toString().length() != 0) {
                    digitFourEditText.requestFocus();
                    digitThreeEditText.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digitThreeEditText.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        digitFourEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field hides the keyboard instead of moving focus, since no field
                // follows it.
                if (digitFourEditText.getText().toString().length() != 0) {
                    AppUtils.hideKeyboard(Otp.this);
                    digitFourEditText.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    digitFourEditText.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
    }

    @Override
    public void onPause() {
        // As in the other screens, the banner stops reloading and is detached before
        // super.onPause, so that onResume can attach it again.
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
        // Adding succeeds only because onPause removed the banner from its previous parent.
        bannerContainer.addView(bannerView, params);
        AATKit.startPlacementAutoReload(this.bannerPlacementId);
        AATKit.onActivityResume(this);
        super.onResume();
    }
}
