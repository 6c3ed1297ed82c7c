/*
 * Checks TLS host names by refusing null input and otherwise returning whatever the default
 * verifier of HttpsURLConnection decides for the host and session.
 */
package app.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier {
    /**
     * A null hostname or session returns false before the platform verifier is consulted.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegate to the platform's standard hostname check
        return hostname != null && session != null
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
