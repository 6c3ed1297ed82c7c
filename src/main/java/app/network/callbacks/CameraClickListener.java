/*
 * Click handler that closes the profile screen's options dialog and launches an image-capture
 * intent. The result goes back to CustomerProfile, tagged with its cameraRequestCode so the screen
 * can tell it apart from other results.
 */
package app.network.callbacks;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cyromex.client.CreditBi.UserPage.CustomerProfile;

public class CameraClickListener implements View.OnClickListener {
    public final CustomerProfile profile;

    public CameraClickListener(final CustomerProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.optionsDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        profile.startActivityForResult(intent, profile.cameraRequestCode);
    }
}
