/*
 * Click handler for a chooser dialog that closes the dialog and opens the system camera to take a
 * photo.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public class CameraOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public CameraOptionListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2 lets onActivityResult tell this result apart from the gallery pick, which
        // uses 1.
        activity.startActivityForResult(intent, 2);
    }
}
