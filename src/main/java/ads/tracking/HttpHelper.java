/*
 * Performs blocking HTTP requests and wraps the status, body and one response header in an
 * HttpResponse. get opens HTTP or HTTPS depending on the URL prefix, while post requires HTTPS and
 * writes a JSON body. Both use TlsSocketFactory for HTTPS, copy the given headers onto the
 * request, read the whole body through readStream and disconnect in finally. Connection errors and
 * HTTP error statuses surface as thrown IOException, not as an HttpResponse.
 */
package ads.tracking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.ads.network.security.tls.TlsSocketFactory;

public class HttpHelper {
    public static HttpResponse get(String urlStr, HashMap<String, String> headers) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection urlConnection = null;

        HttpResponse result;
        try {
            URL url = new URL(urlStr);
            if (urlStr.startsWith("https")) {
                HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
                c.setConnectTimeout(5000);
                c.setSSLSocketFactory(new TlsSocketFactory());
                urlConnection = c;
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
            }

            // headers must be non-null; each key-value pair is set as a request property.
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // getInputStream sends the request and throws IOException for status 400 and above, so
            // the code read next is below 400 whenever it is reached.
            String response = readStream(urlConnection.getInputStream());
            int responseCode = urlConnection.getResponseCode();
            // Null when the server sends no Expires header.
            String expires = urlConnection.getHeaderField("Expires");
            result = new HttpResponse(responseCode, response, expires);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return result;
    }

    public static HttpResponse post(String urlStr, HashMap<String, String> headers, String postData, String header) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpsURLConnection urlConnection = null;

        HttpResponse result;
        try {
            URL url = new URL(urlStr);
            // The cast requires an https URL; an http one throws ClassCastException before
            // anything is sent.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(new TlsSocketFactory());
            // setDoOutput lets the body be written below; the connect timeout here is 15 s,
            // against 5 s in get.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(15000);
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            urlConnection.setRequestProperty("Content-Type", "application/json");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] postDataBytes = postData.getBytes();
            urlConnection.getOutputStream().write(postDataBytes);
            String response = readStream(urlConnection.getInputStream());
            int responseCode = urlConnection.getResponseCode();
            // The header named by the caller is read into the expires field, and is null when
            // absent.
            String expires = urlConnection.getHeaderField(header);
            result = new HttpResponse(responseCode, response, expires);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return result;
    }

    /**
     * Reads the stream line by line and closes it; an IOException while reading is printed and the
     * text read so far is returned.
     */
    public static String readStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(in));

            // A newline follows every line, including the last, so "a\nb" becomes "a\nb\n" and
            // "\r\n" endings become "\n".
            for (String line = ""; (line = reader.readLine()) != null; sb.append("\n")) {
                sb.append(line);
            }
        } catch (IOException readException) {
            readException.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        return sb.toString();
    }
}
