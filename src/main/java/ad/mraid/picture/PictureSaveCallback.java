package ad.mraid.picture;

/**
 * Holds the MraidView that the saved-toast and failure-reporter runnables read their context and
 * web view from.
 */
public class PictureSaveCallback implements PictureSaveListener {
	public final MraidView owner;

	public PictureSaveCallback(MraidView o) {
		owner = o;
	}

}
