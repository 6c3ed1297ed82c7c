package app.network.callbacks;

import android.view.View;
import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.CustomerProfile;

import app.model.profile.ProfileResponse;

public class ProfileUpdateCallback implements o.d<ProfileResponse> {
    public final CustomerProfile profile;

    public ProfileUpdateCallback(final CustomerProfile profile) {
        this.profile = profile;
    }

    @Override
    public void a(o.b<ProfileResponse> call, Throwable t) {
        // On failure the original* fields keep their values, so the edit still counts as pending.
        g.j.b.d.l.c_2.f();
        Toast.makeText(profile, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(o.b<ProfileResponse> call, o.x<ProfileResponse> response) {
        if (response.a()) {
            g.j.b.d.l.c_2.f();
            response.b.getData();
            // After a successful save, the current inputs become the new baseline, and
            // imageChanged is reset to match.
            profile.adShown = true;
            profile.imageChanged = false;
            profile.originalCountryCode = profile.ccp.getSelectedCountryCodeWithPlus();
            profile.originalName = profile.edtname.getText().toString().trim();
            profile.originalNumber = profile.edtnumber.getText().toString().trim();
            profile.imgdone.setVisibility(View.GONE);
            es.dmoral.toasty.Toasty.success(profile, "Profile Updated..", Toast.LENGTH_SHORT, true).show();
        } else {
            g.j.b.d.l.c_2.f();
            Toast.makeText(profile, "Null Response", Toast.LENGTH_SHORT).show();
        }
    }
}
