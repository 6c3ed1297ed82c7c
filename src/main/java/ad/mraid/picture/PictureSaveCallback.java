/*
 * Reports the outcome of a picture save by posting a runnable to the main thread: a short toast on
 * success, or a storePicture error sent through the MRAID bridge on failure.
 */
package ad.mraid.picture;

import android.os.Handler;
import android.os.Looper;

public class PictureSaveCallback implements PictureSaveListener {
	public final MraidView owner;

	public PictureSaveCallback(MraidView o) {
		owner = o;
	}

	@Override
	public void onSuccess() {
		new Handler(Looper.getMainLooper()).post(new PictureSavedToast(this));
	}

	@Override
	public void onFailure() {
		new Handler(Looper.getMainLooper()).post(new PictureStoreFailureReporter(this));
	}

}
