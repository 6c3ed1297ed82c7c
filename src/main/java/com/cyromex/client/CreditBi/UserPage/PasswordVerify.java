/*
 * Confirms a password change by collecting a four-digit one-time code in four single-character
 * fields. It posts the code as the "verify_otp" request handled by PasswordVerifyCallback,
 * together with the new password from the launching intent, the stored user id and the Firebase
 * token. On creation it reads any code saved under "otp" in the "Healing" shared preferences and
 * pre-fills the fields from its first four characters. Each field's TextWatcher advances focus and
 * swaps its background, and the toolbar's up arrow closes the screen with a slide transition.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.R;

import app.api.ApiClient;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.network.callbacks.PasswordVerifyCallback;
import app.util.AppUtils;

import java.util.ArrayList;

public class PasswordVerify extends GlobalActivity {

    public EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4;
    public Button submitButton;

    public NetworkChecker networkChecker;
    public boolean connected = false;

    /**
     * Read from the "newpassword" intent extra in onCreate and sent unchanged as new_password.
     */
    public String newPassword = "";

    /**
     * First holds the stored code for pre-filling, then is cleared and rebuilt from the fields on
     * each submit.
     */
    public String otp = "";

    public TextView infoText;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_verify);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The tint depends on the navigation icon that exists once the up arrow is enabled just
        // above.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.text_black_first), PorterDuff.Mode.SRC_IN);

        SharedPreferences sharedPreferences = getSharedPreferences("Healing", Context.MODE_PRIVATE);
        // A missing key gives "", which skips the pre-fill below.
        otp = sharedPreferences.getString("otp","");

        otpDigit1 = findViewById(R.id.otpDigit1);
        otpDigit2 = findViewById(R.id.otpDigit2);
        otpDigit3 = findViewById(R.id.otpDigit3);
        otpDigit4 = findViewById(R.id.otpDigit4);

        TextView resendOtpTxt = findViewById(R.id.resendOtpTxt);
        TextView enterOtpTxt = findViewById(R.id.enterOtpTxt);

        infoText = findViewById(R.id.infoText);

        submitButton = findViewById(R.id.submitButton);


        // Pre-fill the digit fields with the stored OTP, when one of 4 digits is stored
        if (otp.length() >= 4) {
            // A longer stored value, e.g. "123456", fills the fields with "1","2","3","4" and
            // ignores the rest.
            char digit1 = otp.charAt(0);
            char digit2 = otp.charAt(1);
            char digit3 = otp.charAt(2);
            char digit4 = otp.charAt(3);

            // These texts are set before the watchers below are added, so pre-filling neither
            // moves focus, changes backgrounds nor hides the keyboard.
            otpDigit1.setText(digit1+"");
            otpDigit2.setText(digit2+"");
            otpDigit3.setText(digit3+"");
            otpDigit4.setText(digit4+"");
        }

        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here.
        newPassword = getIntent().getExtras().getString("newpassword");

        // Produces e.g. "sent on  +44  7000000", with two spaces before and after the country
        // code.
        StringBuilder infoTxt = new StringBuilder("sent on  ");
        infoTxt.append(PrefsStore.getCountryCode(PasswordVerify.this)).append("  ").append(PrefsStore.getNumber(PasswordVerify.this));
        infoText.setText(infoTxt.toString());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = "";
                // Stops at the first empty field with a "Required" error; the request is built
                // only when all four fields have text.
                if (otpDigit1.getText().toString().equals("")){
                    otpDigit1.setError("Required");
                    otpDigit1.requestFocus();
                } else if (otpDigit2.getText().toString().equals("")){
                    otpDigit2.setError("Required");
                    otpDigit2.requestFocus();
                } else if(otpDigit3.getText().toString().equals("")){
                    otpDigit3.setError("Required");
                    otpDigit3.requestFocus();
                } else if(otpDigit4.getText().toString().equals("")){
                    otpDigit4.setError("Required");
                    otpDigit4.requestFocus();
                } else {
                    // Joined in field order, e.g. "4","8","1","5" gives "4815"; only the first
                    // field is trimmed.
                    otp = otpDigit1.getText().toString().trim()
                            +otpDigit2.getText().toString()+otpDigit3.getText().toString()+otpDigit4.getText().toString();
                    // Connectivity is checked per submit, so no request is attempted while
                    // offline.
                    networkChecker = new NetworkChecker(PasswordVerify.this);
                    connected = networkChecker.isConnected();
                    if(!connected){
                        es.dmoral.toasty.Toasty.warning(PasswordVerify.this,"Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        // The progress indicator appears first; the outcome goes to
                        // PasswordVerifyCallback, which receives this activity.
                        AppUtils.showProgress(PasswordVerify.this);

                        ArrayList<FormParam> arrayList = new ArrayList<>();
                        arrayList.add(new FormParam("user_id",PrefsStore.getCId(PasswordVerify.this)));
                        arrayList.add(new FormParam("otp",otp));
                        arrayList.add(new FormParam("new_password", newPassword));
                        arrayList.add(new FormParam("token", PrefsStore.getFirebaseToken(PasswordVerify.this)));
                        arrayList.add(new FormParam("device", "1"));
                        new ApiClient().runRequest(PasswordVerify.this, new PasswordVerifyCallback(PasswordVerify.this), arrayList,"verify_otp");
                    }
                }
            }
        });

        // Text moves focus to the next field and sets the pressed background; clearing it restores
        // otp_bg without moving focus back.
        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               if (!(otpDigit1.getText().toString().length() == 0)){
                   otpDigit2.requestFocus();
                   otpDigit1.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
               } else {
                   otpDigit1.setBackground(getResources().getDrawable(R.drawable.otp_bg));
               }
            }
        });
        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(otpDigit2.getText().toString().length() == 0)){
                    otpDigit3.requestFocus();
                    otpDigit2.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    otpDigit2.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(otpDigit3.getText().toString().length() == 0)){
                    otpDigit4.requestFocus();
                    otpDigit3.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    otpDigit3.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });
        // The last field hides the keyboard instead of advancing focus.
        otpDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(otpDigit4.getText().toString().length() == 0)){
                    AppUtils.hideKeyboard(PasswordVerify.this);
                    otpDigit4.setBackground(getResources().getDrawable(R.drawable.edt_text_otp_bg_press));
                } else {
                    otpDigit4.setBackground(getResources().getDrawable(R.drawable.otp_bg));
                }
            }
        });


    }

    /**
     * Finishes for whatever item is selected, not only the up arrow, then applies the
     * slide-in-left/slide-out-right transition before delegating to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return super.onOptionsItemSelected(item);
    }
}
