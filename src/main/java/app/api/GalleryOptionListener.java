/*
 * Click handler for a chooser dialog that closes the dialog and asks the system to pick an image
 * from external media storage.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public class GalleryOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public GalleryOptionListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks the gallery result; the camera option uses 2.
        activity.startActivityForResult(pickPhotoIntent, 1);
    }
}
