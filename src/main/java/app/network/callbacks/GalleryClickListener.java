/*
 * Click handler that closes the CustomerProfile options dialog and opens an ACTION_PICK chooser
 * over images in external storage. The chosen image goes back to CustomerProfile, tagged with
 * galleryRequestCode.
 */
package app.network.callbacks;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cyromex.client.CreditBi.UserPage.CustomerProfile;

public class GalleryClickListener implements View.OnClickListener {
    public final CustomerProfile profile;

    public GalleryClickListener(final CustomerProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        profile.optionsDialog.dismiss();
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        profile.startActivityForResult(pickPhoto, profile.galleryRequestCode);
    }
}
