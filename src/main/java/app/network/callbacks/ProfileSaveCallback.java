package app.network.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.UserPage.Otp;
import com.cyromex.client.CreditBi.UserPage.Profile;

import app.api.PrefsStore;
import app.model.user.UserRecordResponse;

/**
 * Callback for saving profile record to API.
 */
public class ProfileSaveCallback implements o.d<UserRecordResponse> {
    public final Profile profile;

    public ProfileSaveCallback(Profile profile) {
        this.profile = profile;
    }


    @Override public void a(o.b<UserRecordResponse> call, Throwable t) {
        Toast.makeText(profile, t.getMessage(), Toast.LENGTH_SHORT).show();
        g.j.b.d.l.c_2.f();
    }

    @Override public void b(o.b<UserRecordResponse> call, o.x<UserRecordResponse> response) {
        if (response.a()) {
            g.j.b.d.l.c_2.f();
            profile.userRecord = response.b.getData();
            String etpemail = profile.userRecord.getEmail();
            String etpname = profile.userRecord.getName();
            String photo = profile.userRecord.getPhoto();
            PrefsStore.setFirstName(profile, etpname);
            PrefsStore.setEmail(profile, etpemail);
            PrefsStore.setProfileSet(profile, "yes");
            Log.e("TAG", "onResponse: " + photo);
            if (photo != null) {
                PrefsStore.setImageUrl(profile, photo);
            } else {
                PrefsStore.setImageUrl(profile, "");
            }
            if (profile.from.equals("splash")) {
                if (profile.from.equals("splash")) {
                    Intent i = new Intent(profile, Otp.class);
                    profile.startActivity(i);
                    profile.finish();
                    profile.overridePendingTransition(2130772003, 2130772004);
                }
            } else {
                Intent i = new Intent(profile, MainActivity.class);
                profile.startActivity(i);
                profile.finish();
                profile.overridePendingTransition(2130772003, 2130772004);
            }
        } else {
            g.j.b.d.l.c_2.f();
            Toast.makeText(profile, "response null", Toast.LENGTH_SHORT).show();
        }
    }
}
