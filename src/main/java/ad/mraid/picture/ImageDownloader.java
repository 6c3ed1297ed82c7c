/*
 * Downloads an image from a URL on its own thread into the Pictures folder of external storage.
 * The file name comes from the URL path, plus an extension taken from the Content-Type header.
 * After the bytes are written, a ScanClient connects to the media scanner so the file gets
 * indexed. The listener is told about success or failure. The connection and both streams are
 * closed in every case.
 */
package ad.mraid.picture;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.util.AppUtils;
import app.shared.common.util.CommonUtils;
import ad.sdk.display.core.util.HttpConnector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class ImageDownloader extends Thread {

    public final String url;

    public final DownloadListener listener;

    public final Context context;

    public ImageDownloader(Context context, DownloadListener listener, String url) {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        // Thread's own run does nothing here, because no Runnable was passed to the constructor.
        super.run();

        // With no URL the thread ends silently, and the listener is never called.
        if (url == null)
            return;

        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // The result is ignored; if the folder is missing, the FileOutputStream below fails and
        // the listener gets onFailure.
        folder.mkdirs();

        URI uri = URI.create(url);
        HttpURLConnection connection = null;

        InputStream is = null;
        FileOutputStream os = null;

        try {
            connection = HttpConnector.openConnection(ImageDownloader.this.url);
            is = new BufferedInputStream(connection.getInputStream());

            String location = connection.getHeaderField("Location");

            // When the response carries a Location header, that URI is used instead of the request
            // URI to name the file.
            if (!TextUtils.isEmpty(location)) {
                uri = URI.create(location);
            }

            String imageFileName = resolveFileName(uri, connection.getHeaderFields());

            // Null only when the URI has no path or there are no headers; the download is
            // abandoned before any file is created.
            if (imageFileName == null) {
                if (listener != null) {
                    ((PictureSaveListener) listener).onFailure();
                }
                return;
            }

            File imageFile = new File(folder, imageFileName);

            os = new FileOutputStream(imageFile);

            // The stream is copied in 64 KiB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[65536];

            int n;

            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }

            // make the saved picture visible to the media store
            String path = imageFile.toString();
            ScanClient scanClient = new ScanClient(path, null);
            // The scanner is stored on the client before connect, because the client's callbacks
            // use it to scan and then disconnect.
            scanClient.scanner = new MediaScannerConnection(context, scanClient);
            scanClient.scanner.connect();

            // Reported as soon as the scanner connection starts, without waiting for the scan to
            // finish.
            if (listener != null) {
                ((PictureSaveListener) listener).onSuccess();
            }

        } catch (Exception ignore) {
            if (listener != null) {
                ((PictureSaveListener) listener).onFailure();
            }
        } finally {
            // Runs on success, failure and early return, so the streams and the connection are
            // always released.
            AppUtils.closeQuietly(is);
            AppUtils.closeQuietly(os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the file name from the last path segment and the first image/ part of Content-Type.
     * For example, path /img/photo with "image/png; charset=x" becomes "photo.png", while
     * /img/b.png stays "b.png". If no image type is present, the bare segment is returned, and an
     * empty path yields only the extension.
     */
    public final String resolveFileName(URI uri, Map<String, List<String>> headerFields) {

        String path = uri.getPath();

        if (path == null || headerFields == null)
            return null;

        String imageFileName = new File(path).getName();

        List<String> fieldList = headerFields.get("Content-Type");

        if (fieldList != null && !fieldList.isEmpty() && fieldList.get(0) != null) {
            String[] fields = fieldList.get(0).split(";");


            for (String field : fields) {
                if (field.contains("image/")) {
                    // The subtype after the slash becomes the extension; a leading space before
                    // "image" stays on the left half and does not affect the result.
                    String type = field.split("/")[1];
                    String fileType = CommonUtils.newBuilder(".").append(type).toString();

                    if (!imageFileName.endsWith(fileType)) {
                        imageFileName = CommonUtils.concat(imageFileName, fileType);
                    }

                    // Only the first image/ entry is used.
                    break;
                }
            }
        }

        return imageFileName;
    }

    public interface DownloadListener {

    }

    /**
     * Client for a single file scan: it scans the path once connected and disconnects when the
     * scan completes.
     */
    public class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection scanner;

        public final String path;

        /**
         * The type argument is not stored; the scan is always requested with a null MIME type.
         */
        public ScanClient(String path, String type) {
            this.path = path;
        }

        @Override
        public void onMediaScannerConnected() {
            if (scanner != null) {
                scanner.scanFile(path, null);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (scanner != null) {
                scanner.disconnect();
            }
        }
    }
}
