/*
 * Retrofit callback for the customer profile update. It closes the progress HUD on every path and
 * reports failures with a toast. On a 2xx reply it records the screen's current country code, name
 * and number as the saved values and hides the imgdone view. The fields it writes belong to the
 * CustomerProfile screen, which compares against them to see pending edits.
 */
package app.network.callbacks;

import android.view.View;
import android.widget.Toast;

import com.cyromex.client.CreditBi.UserPage.CustomerProfile;

import app.model.profile.ProfileResponse;

public class CustomerUpdateCallback implements retrofit2.Callback<ProfileResponse> {
    public final CustomerProfile profile;

    public CustomerUpdateCallback(final CustomerProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
        // On failure the original* fields keep their values, so the edit still counts as pending.
        app.util.AppUtils.hideProgress();
        Toast.makeText(profile, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(retrofit2.Call<ProfileResponse> call, retrofit2.Response<ProfileResponse> response) {
        // Success is judged by the HTTP status alone, i.e. a 2xx code.
        if (response.isSuccessful()) {
            app.util.AppUtils.hideProgress();
            response.body().getData();
            // After a successful save, the current inputs become the new baseline, and
            // imageChanged is reset to match.
            profile.adShown = true;
            profile.imageChanged = false;
            // The baseline comes from the screen widgets, not from the reply; name and number are
            // trimmed as they are stored.
            profile.originalCountryCode = profile.ccp.getSelectedCountryCodeWithPlus();
            profile.originalName = profile.edtname.getText().toString().trim();
            profile.originalNumber = profile.edtnumber.getText().toString().trim();
            profile.imgdone.setVisibility(View.GONE);
            es.dmoral.toasty.Toasty.success(profile, "Profile Updated..", Toast.LENGTH_SHORT, true).show();
        } else {
            app.util.AppUtils.hideProgress();
            // A non-2xx reply leaves the original fields as they were, the same as onFailure.
            Toast.makeText(profile, "Null Response", Toast.LENGTH_SHORT).show();
        }
    }
}
