/*
 * Sends ad requests through AdRequestThread to the shared AdServer and checks the parsed
 * MNGRequestAdResponse. One more test calls JsonAdResponseParser directly to check URL handling.
 * The request helper fills an MNGRequestBuilder and starts the thread. It spins the main looper
 * until either listener callback stores a result, so each test gets back a response or an
 * exception and casts it.
 */
package ads.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Html;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ads.AdServerSupport;
import ads.AdTestSupport;
import app.ads.sdk.core.common.AdFormat;
import stub.ads.AdServer;

/**
 * Requesting a house ad: AdRequestThread through JsonAdResponseParser.request to the stand-in ad
 * server, the JSON parse, the OM script and HTML fetch, and VAST for video (the no-ad answer
 * reaches the banner's listener in BannerViewTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestThreadTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so expected URLs can be built from its baseUrl.
        server = AdServerSupport.server();
    }

    private Object request(String placement, boolean video) throws Exception {
        MNGRequestBuilder builder = new MNGRequestBuilder(RuntimeEnvironment.getApplication(), placement, "");
        builder.o = 320;
        builder.p = 50;
        builder.s = video;
        builder.a();
        // Carries the outcome from the thread's callback to the test thread; either callback fills
        // it, so a failure also ends the wait and comes back as the Exception.
        final AtomicReference<Object> result = new AtomicReference<>();
        new AdRequestThread(builder, new AdRequestThread.Listener() {
            @Override
            public void onTaskFailed(Exception exception) {
                result.set(exception);
            }

            @Override
            public void onTaskSucceed(MNGRequestAdResponse response) {
                result.set(response);
            }
        }).start();
        // waitFor runs the main looper while waiting, so callbacks posted to it are delivered as
        // well.
        AdTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void requestsAnHtmlHouseAdWithItsPageAndOmScript() throws Exception {
        MNGRequestAdResponse ad = (MNGRequestAdResponse) request("/4242/home/html", false);

        AdServer.Request request = AdTestSupport.lastAdRequest("/4242/home/html");
        assertEquals("320", request.params.get("w"));
        assertEquals("House ad " + ad.G, ad.f);
        assertEquals(AdFormat.HTML, ad.S);
        // The HTML URL repeats the request's parameters, with the placement URL-encoded:
        // /4242/home/html becomes %2F4242%2Fhome%2Fhtml.
        assertEquals(server.baseUrl() + "html/" + ad.G + "?w=320&h=50&s=%2F4242%2Fhome%2Fhtml", ad.a_4);
        assertTrue(ad.u, ad.u.contains("alt=\"House ad " + ad.G + " for /4242/home/html\""));
        assertTrue(ad.o, ad.o.contains("omidSessionInterface"));
        assertEquals(server.baseUrl() + "track/impression/" + ad.G, ad.B[0]);
        assertEquals(30000, ad.F);
    }

    @Test
    public void aStyledAppLabelIsSentAsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The label is set as styled text, a Spanned carrying bold markup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nonLocalizedLabel =
                Html.fromHtml("<b>CreditBi</b>", Html.FROM_HTML_MODE_LEGACY);

        assertTrue(request("/4242/home/image", false) instanceof MNGRequestAdResponse);
        // appName carries only the label's characters, with none of its markup.
        assertEquals("CreditBi", AdTestSupport.lastAdRequest("/4242/home/image").params.get("appName"));
    }

    @Test
    public void videoAdGetsItsVastConfiguration() throws Exception {
        MNGRequestAdResponse ad = (MNGRequestAdResponse) request("/4242/home/vast", true);

        assertTrue(ad.P);
        assertNotNull(ad.c0);
        assertEquals(Integer.valueOf(15000), ad.c0.r);
        // the close button waits for the video's duration
        assertEquals(15000, ad.I);
    }

    @Test
    public void baseUrlWithoutSchemeGetsHttps() throws Exception {
        // Parses a JSON body directly, with no request, so the base URL handling is checked by
        // itself.
        MNGRequestAdResponse ad = new JsonAdResponseParser().parseResponse(
                "{\"adid\":7,\"format\":\"html\",\"baseUrl\":\"//127.0.0.1:9443/\"}", null);

        assertEquals("https://127.0.0.1:9443/", ad.l);
    }
}
