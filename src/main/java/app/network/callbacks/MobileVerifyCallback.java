/*
 * Processes the reply to a mobile-number login request. On success the reply is read twice:
 * org.json reads the "success" and "msg" flags, and Gson maps the same string onto ProfileResponse
 * to get the user record. The record's id, number, country code and OTP go into the "Healing"
 * private preferences, plus a "passwordset" marker when the server reports a password. The user
 * then goes to profile setup if no profile exists yet, or to the OTP screen with name, email and
 * photo cached through PrefsStore. Exceptions are only logged.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Mobile_Number;
import com.cyromex.client.CreditBi.UserPage.Otp;
import com.cyromex.client.CreditBi.UserPage.Profile;

import org.json.JSONObject;

import app.api.PrefsStore;
import app.api.ResultCallback;
import app.model.login.UserProfile;
import app.model.login.ProfileResponse;

/** Callback for mobile verification */
public class MobileVerifyCallback implements ResultCallback {
    /**
     * Login screen. It is the Context for preferences, toasts and navigation.
     */
    public final Mobile_Number mobileNumber;

    public MobileVerifyCallback(Mobile_Number mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override public void onResult(String result) {
        try {
            // Hidden before parsing, so the indicator clears even when parsing fails and the catch
            // only logs.
            app.util.AppUtils.hideProgress();
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            String msg = jobj.optString("msg");
            if (success) {
                String code;
                // Gson reuses the raw result string. Any exception from this mapping or the record
                // reads below lands in the catch, which logs but shows no toast.
                UserProfile record =
                        new Gson().fromJson(result, ProfileResponse.class).getData();
                code = record.getOtp();
                Log.e("TAG", "onAsyncTaskComplete: otp received");
                // Each value uses its own editor on the same file. apply updates the in-memory
                // preferences at once and writes to disk in the background, so the next screen can
                // read these keys right away.
                SharedPreferences.Editor editor =
                        mobileNumber.getSharedPreferences("Healing", Context.MODE_PRIVATE)
                                .edit();
                // Concatenating with "" stores the id as a String, matching putString.
                editor.putString("c_id", "" + record.getId());
                editor.apply();
                SharedPreferences.Editor numberEditor =
                        mobileNumber.getSharedPreferences("Healing", Context.MODE_PRIVATE)
                                .edit();
                numberEditor.putString("number", record.getMobileNo());
                numberEditor.apply();
                SharedPreferences.Editor codeEditor =
                        mobileNumber.getSharedPreferences("Healing", Context.MODE_PRIVATE)
                                .edit();
                codeEditor.putString("countrycode", record.getMobileCode());
                codeEditor.apply();
                SharedPreferences.Editor otpEditor =
                        mobileNumber.getSharedPreferences("Healing", Context.MODE_PRIVATE)
                                .edit();
                otpEditor.putString("otp", code);
                otpEditor.apply();
                // Only 1 marks a set password. Any other value leaves "passwordset" untouched, so
                // a value stored earlier stays. The OTP callback later reads this key to choose
                // between password setup and the main screen.
                if (record.getSetPassword() == 1) {
                    SharedPreferences.Editor passwordEditor = mobileNumber.getSharedPreferences(
                            "Healing",
                            Context.MODE_PRIVATE)
                            .edit();
                    passwordEditor.putString("passwordset", "yes");
                    passwordEditor.apply();
                }
                // 0 means no profile yet. The profile screen opens with "from" set to "splash",
                // which the profile save callback checks to continue on to the OTP screen after
                // saving.
                if (record.getSetProfile() == 0) {
                    Intent i = new Intent(mobileNumber, Profile.class);
                    i.putExtra("from", "splash");
                    // finish removes the login screen, so Back from profile setup does not return
                    // to it.
                    mobileNumber.finish();
                    mobileNumber.startActivity(i);
                    mobileNumber.overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    // In this branch the cached name, email and photo come straight from the login
                    // record, and the profile is flagged as set.
                    PrefsStore.setFirstName(mobileNumber, record.getName());
                    PrefsStore.setEmail(mobileNumber, record.getEmail());
                    PrefsStore.setImageUrl(mobileNumber, record.getPhoto());
                    PrefsStore.setProfileSet(mobileNumber, "yes");
                    // The OTP travels as an extra as well as in preferences. The login screen is
                    // not finished on this path, so Back from the OTP screen returns to it.
                    Intent i = new Intent(mobileNumber, Otp.class);
                    i.putExtra("otp", code);
                    mobileNumber.startActivity(i);
                    mobileNumber.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else {
                es.dmoral.toasty.Toasty.error(mobileNumber, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            Log.e("TAG", "onAsyncTaskComplete: ." + e.getMessage());
            Log.d("qazexaption", e.toString());
            e.printStackTrace();
        }
    }
}
