/*
 * Two callbacks, one for each outcome of saving a stored picture.
 */
package ad.mraid.picture;

/**
 * Told by ImageDownloader whether the picture of an MRAID storePicture call was saved.
 */
public interface PictureSaveListener extends ImageDownloader.DownloadListener {
    void onSuccess();

    void onFailure();
}
