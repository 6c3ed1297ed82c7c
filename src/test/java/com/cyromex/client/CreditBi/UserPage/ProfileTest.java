/*
 * Tests the merchant profile screen on two paths. A new merchant reaches it from login with the
 * number shown. On the first save, the name and email go to the server and the preferences, and
 * Otp opens. A merchant who has a profile opens it from the account pages, sees the saved data
 * load, picks a photo through the cropper library's screen and saves. MainActivity then opens, the
 * photo URL is stored on the server and in the preferences, and the next visit loads it again.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A new merchant's first save (no photo) stores the name and email and opens Otp. */
    @Test
    public void firstSaveOpensOtp() throws Exception {
        ApiServer server = AppTestSupport.server();
        Intent next = OnboardingSteps.logIn("9800000401");
        Profile profile = Robolectric.buildActivity(Profile.class, next).setup().get();
        // The number field shows the +91 code that logIn uses, then a space and the number.
        assertEquals("+91 9800000401", profile.edtpnum.getText().toString());
        profile.edtpname.setText("Ravi Stores");
        profile.edtpemail.setText("ravi@shop.example");
        assertEquals(Otp.class.getName(), save(profile).getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);
        assertEquals("Ravi Stores", prefs.getString("firstname", null));
        assertEquals("ravi@shop.example", prefs.getString("Email", null));
        assertEquals("yes", prefs.getString("profileset", null));
        String id = "" + server.merchantId("9800000401");
        // The server profile, looked up by the id that login stored, must hold the new name.
        assertEquals("Ravi Stores", MainActivityBackupTest.api("get_profile", "user_id", id).getJSONObject("data").getString("name"));
    }

    /**
     * From the account pages the profile loads; a photo picked and cropped is sent with the edited
     * name, stored, and MainActivity opens; the next visit loads that photo.
     */
    @Test
    public void loadsAndSavesWithACroppedPhoto() throws Exception {
        String id = OnboardingSteps.merchantWithProfile("9800000402");
        // Logging in leaves this merchant's details in the shared preferences, since the screen
        // below is opened with only a from extra.
        OnboardingSteps.logIn("9800000402");
        ActivityController<Profile> controller = Robolectric.buildActivity(Profile.class, new Intent().putExtra("from", "profile")).setup();
        Profile profile = controller.get();
        // The name field fills only when get_profile replies, so the test waits for it.
        AppTestSupport.waitFor(() -> profile.edtpname.getText().length() > 0);
        assertEquals("Asha", profile.edtpname.getText().toString());
        assertEquals("asha@shop.example", profile.edtpemail.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        profile.imgedit.performClick();
        // The edit click starts the cropper screen for a result, and the test builds that screen
        // from the same intent.
        ShadowActivity.IntentForResult toCropper = shadowOf(profile).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper.intent).setup().get();
        // The cropper in turn asks a picker for an image.
        ShadowActivity.IntentForResult toPicker = shadowOf(cropper).getNextStartedActivityForResult();
        // The picker request is answered with the file that picture() writes. The crop button is
        // then reached by its position in the cropper's layout, so any change to that layout's
        // order moves the click to another view.
        shadowOf(cropper).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1))
                .getChildAt(1).performClick(); // Crop
        // The cropper's own result code and intent go back to the profile as the answer to its
        // request, which completes the round trip.
        shadowOf(profile).receiveResult(toCropper.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        profile.edtpname.setText("Asha Traders");
        // Saving from the account pages leads to MainActivity, not to Otp as on the first save.
        assertEquals(MainActivity.class.getName(), save(profile).getComponent().getClassName());
        // Pausing the profile afterwards matches the new screen covering it.
        controller.pause();
        JSONObject saved = MainActivityBackupTest.api("get_profile", "user_id", id).getJSONObject("data");
        assertEquals("Asha Traders", saved.getString("name"));
        // A non-empty photo URL shows that the cropped image was sent along with the name.
        assertFalse(saved.getString("photo").isEmpty());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);
        assertEquals(saved.getString("photo"), prefs.getString("imagurl", null));

        // The stored URL is removed before the screen opens again, so only a fresh get_profile
        // reply can restore it.
        prefs.edit().remove("imagurl").commit();
        Robolectric.buildActivity(Profile.class, new Intent().putExtra("from", "profile")).setup();
        AppTestSupport.waitFor(() -> prefs.contains("imagurl")); // the photo that get_profile gives
        assertEquals(saved.getString("photo"), prefs.getString("imagurl", null));
    }

    private static Intent save(Profile profile) throws Exception {
        return OnboardingSteps.opens(profile, profile.btnpsave);
    }

    /** The picture that the gallery hands to the cropper. */
    private static Uri picture() throws Exception {
        // A 120 by 90 bitmap filled with one colour and written as PNG into the cache directory;
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI, which the cropper reads as the picked image.
        return Uri.fromFile(file);
    }
}
