/*
 * Fires one tracking URL on a pool thread. Opening the connection and requesting the input stream
 * sends the request, and the body is never read.
 */
package ad.vast;

import ad.sdk.display.core.util.HttpConnector;

import java.net.HttpURLConnection;

public class TrackerPinger implements Runnable {
	public final String url;
	
	public TrackerPinger(String u) {
		url = u;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = HttpConnector.openConnection(url);
			conn.getInputStream();
		} catch (Exception ignored) {
			// Ignore
		} finally {
			// Disconnecting in finally releases the connection whether or not the request failed,
			// and every failure is dropped.
			if (conn != null) {
				conn.disconnect();
			}
		}		
	}
}
