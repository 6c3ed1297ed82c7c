/*
 * Posted to the main thread by PictureSaveCallback on success, it shows a short confirmation toast
 * in the owning view's context.
 */
package ad.mraid.picture;

import android.widget.Toast;

public class PictureSavedToast implements Runnable {
	public final PictureSaveCallback owner;

	public PictureSavedToast(PictureSaveCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		String toast = "Image successfully saved.";
		Toast.makeText(owner.owner.getContext(), toast, Toast.LENGTH_SHORT).show();
	}
}
