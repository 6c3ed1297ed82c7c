/*
 * Posted to the main thread after a failed save, it reports a storePicture error through the
 * bridge of the view's current web view.
 */
package ad.mraid.picture;

public class PictureStoreFailureReporter implements Runnable {
	public final PictureSaveCallback owner;

	public PictureStoreFailureReporter(PictureSaveCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		final MraidWebView current = owner.owner.getCurrentMraidWebView();

		// With no current web view there is nowhere to report, so the failure is dropped.
		if (current == null) {
			return;
		}

		current.getMraidBridge().notifyError("storePicture", "Failed to store picture");
	}
}
