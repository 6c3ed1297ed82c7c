/*
 * Fills the profile screen from a profile fetch reply, read twice: org.json checks the "success"
 * flag and "msg", then Gson maps it onto ProfileResponse. With data present, name and email are
 * cached through PrefsStore and written into the screen's two edit fields. A non-empty photo URL
 * is also cached and loaded into the screen's image view with a placeholder; an empty one shows a
 * short "fail" toast. A false flag shows "msg", and any exception thrown while reading the fields
 * shows a generic toast.
 */
package app.network.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Profile;

import org.json.JSONObject;

import app.api.PrefsStore;
import app.api.ResultCallback;
import app.model.profile.ProfileResponse;

/** Callback for loading profile data */
public class ProfileLoadCallback implements ResultCallback {
    public final Profile profile;

    public ProfileLoadCallback(Profile profile) {
        this.profile = profile;
    }

    @Override public void onResult(String result) {
        // Hidden before the try, so it is cleared even when the reply cannot be parsed.
        app.util.AppUtils.hideProgress();
        try {
            JSONObject jobj = new JSONObject(result);
            boolean success = jobj.optBoolean("success");
            String msg = jobj.optString("msg");
            if (success) {
                ProfileResponse profileResponse =
                        new Gson().fromJson(result, ProfileResponse.class);
                // A successful reply with no data ends here, without touching the screen or
                // showing a toast.
                if (profileResponse.getData() != null) {
                    PrefsStore.setEmail(profile, profileResponse.getData().getEmail().toString());
                    PrefsStore.setFirstName(profile,
                            profileResponse.getData().getName().toString());
                    profile.edtpemail.setText(profileResponse.getData().getEmail().toString());
                    profile.edtpname.setText(profileResponse.getData().getName().toString());
                    // An empty photo string skips caching and loading. equals is called on the
                    // photo value itself, so a null one throws here and goes to the catch.
                    if (!profileResponse.getData().getPhoto().equals("")) {
                        PrefsStore.setImageUrl(profile,
                                profileResponse.getData().getPhoto().toString());

                        String userImage = profileResponse.getData().getPhoto();
                        Log.e("TAG", "onAsyncTaskComplete: " + userImage);

                        // The placeholder drawable shows while the image loads, and the loaded
                        // image then goes into profile.pimage.
                        app.util.AppUtils.getImageLoader(profile)
                                .load(userImage)
                                .placeholder(R.drawable.noimg)
                                .into(profile.pimage);
                    } else {
                        Toast.makeText(profile, "fail", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                es.dmoral.toasty.Toasty.error(profile, "" + msg, Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception ex) {
            es.dmoral.toasty.Toasty.error(profile, "Oops something went wrong..", Toast.LENGTH_LONG, true)
                    .show();
            ex.printStackTrace();
        }
    }
}
