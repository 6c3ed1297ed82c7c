/*
 * Retrofit callback for the profile edit. On a 2xx reply it stores the returned user record on the
 * screen and copies its name, email and photo URL into PrefsStore, marking the profile as set. It
 * then opens the next screen and finishes this one: Otp when the screen's from value is "splash",
 * MainActivity otherwise. A failure or non-2xx reply only closes the HUD and shows a toast.
 */
package app.network.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Otp;
import com.cyromex.client.CreditBi.UserPage.Profile;

import app.api.PrefsStore;
import app.model.user.UserRecordResponse;

/** Callback for editProfile: the profile saved without a new photo */
public class ProfileEditCallback implements retrofit2.Callback<UserRecordResponse> {
    public final Profile profile;

    public ProfileEditCallback(Profile profile) {
        this.profile = profile;
    }

    @Override public void onFailure(retrofit2.Call<UserRecordResponse> call, Throwable t) {
        Log.e("TAG", "onFailure: " + t.getMessage());
        Toast.makeText(profile, t.getMessage(), Toast.LENGTH_SHORT).show();
        app.util.AppUtils.hideProgress();
    }

    @Override public void onResponse(retrofit2.Call<UserRecordResponse> call, retrofit2.Response<UserRecordResponse> response) {
        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            // The screen's userRecord is replaced by the server's copy, so the prefs below hold
            // the saved values, not the typed ones.
            profile.userRecord = response.body().getData();
            String etpemail = profile.userRecord.getEmail();
            String etpname = profile.userRecord.getName();
            String photo = profile.userRecord.getPhoto();
            PrefsStore.setFirstName(profile, etpname);
            PrefsStore.setEmail(profile, etpemail);
            PrefsStore.setProfileSet(profile, "yes");
            // A missing photo is stored as an empty string, so an earlier URL is cleared rather
            // than kept.
            if (photo != null) {
                PrefsStore.setImageUrl(profile, photo);
            } else {
                PrefsStore.setImageUrl(profile, "");
            }
            // from must not be null here, since equals is called on it.
            if (profile.from.equals("splash")) {
                if (profile.from.equals("splash")) {
                    Intent i = new Intent(profile, Otp.class);
                    profile.startActivity(i);
                    profile.finish();
                    // Called right after startActivity and finish, so the enter and exit
                    // animations apply to this switch.
                    profile.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else {
                Intent i = new Intent(profile, MainActivity.class);
                profile.startActivity(i);
                profile.finish();
                profile.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        } else {
            // Prefs and screen stay as they were; only the HUD and a toast change.
            app.util.AppUtils.hideProgress();
            Toast.makeText(profile, "response null", Toast.LENGTH_SHORT).show();
        }
    }
}
