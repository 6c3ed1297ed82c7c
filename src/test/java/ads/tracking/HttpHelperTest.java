/*
 * Exercises HttpHelper's static get and post against the local test ad server that AdServerSupport
 * starts. Each call returns an HttpResponse whose status code, body and expiry value are checked,
 * and the server's recorded requests show which headers and body arrived. Both tests reuse the
 * root URL and header map prepared before them. An error status such as 404 or 503 comes back from
 * either method as an IOException, never as a response.
 */
package ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import ads.AdServerSupport;
import stub.ads.AdServer;

/**
 * HttpHelper's GET and POST over HTTPS to the stand-in ad server, with the request's headers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private String root;
    private final HashMap<String, String> headers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Runs first so the server exists before its root URL is read for this context.
        AdServerSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        root = AdServerSupport.root(context);
        // Sent with every request; the assertions later read it back from the recorded requests
        // under the same lower-case key.
        headers.put("android-id", "device-1");
    }

    @Test
    public void getAndPostGiveTheCodeTheBodyAndTheAskedHeader() throws Exception {
        HttpResponse config = HttpHelper.get(root + "v3.6.1/httpapp", headers);
        assertEquals(200, config.responseCode);
        assertEquals("httpapp", new JSONObject(config.responseBody).getString("appId"));
        // For the GET only the presence of an expiry value is checked, not its content.
        assertNotNull(config.expires);
        assertEquals("device-1", AdServerSupport.requests("/v3.6.1/httpapp").get(0).headers.get("android-id"));

        String batch = "{\"appid\":\"httpapp\",\"event\":[]}";
        // The last argument names the response header that fills expires; for this post it reads
        // back as "0".
        HttpResponse sent = HttpHelper.post(root + "v3.6.1/event/httpapp", headers, batch, "Event-Rsync-Interval");
        assertEquals(200, sent.responseCode);
        // The body is returned verbatim, trailing newline included.
        assertEquals("{\"status\":\"ok\"}\n", sent.responseBody);
        assertEquals("0", sent.expires);
        // get(0) is the first request the server recorded for this path.
        AdServer.Request post = AdServerSupport.requests("/v3.6.1/event/httpapp").get(0);
        assertEquals(batch, post.body);
        assertEquals("device-1", post.headers.get("android-id"));
        // The post adds the JSON content type on top of the caller's headers, which carried only
        // android-id.
        assertEquals("application/json", post.headers.get("content-type"));
    }

    @Test
    public void anErrorStatusIsThrown() {
        // An error status throws instead of returning a response, for both get and post.
        assertThrows(IOException.class, () -> HttpHelper.get(root + "error/404", headers));
        assertThrows(IOException.class, () -> HttpHelper.post(root + "error/503", headers, "{}", "Expires"));
    }
}
