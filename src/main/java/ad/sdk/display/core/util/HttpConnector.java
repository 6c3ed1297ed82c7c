/*
 * Returns an HttpURLConnection that is not yet connected, with the shared settings applied;
 * callers set anything else and connect it.
 */
package ad.sdk.display.core.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.ads.network.security.tls.TlsSocketFactory;

/**
 * Opens the library's GET connections: 10 s connect and read timeouts, redirects followed, and
 * TlsSocketFactory for https.
 */
public class HttpConnector {

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            } catch (Exception e) {
                // A failure while building the TLS factory surfaces as IOException, so callers
                // handle a single checked exception.
                throw new IOException(e);
            }
        }
        // Each timeout is 10000 ms; a connect or read that stalls longer throws
        // SocketTimeoutException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
