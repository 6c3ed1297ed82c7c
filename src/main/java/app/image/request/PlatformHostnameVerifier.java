/*
 * Refuses a null host name or session and otherwise returns whatever the default verifier of
 * HttpsURLConnection decides; it behaves like app.api.PlatformHostnameVerifier.
 */
package app.image.request;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// A null host name or session fails at once, before the platform check runs.
		if (hostname == null || session == null) {
			return false;
		}
		// Delegate to the platform's standard host name check.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}


}
