/*
 * Fetches VAST XML from the VAST test server through HttpConnector and parses it with
 * VastDocument. It then checks the model field by field: an inline ad with its trackers,
 * creatives, media files, companions and verification; a wrapper with its tag URI; a document with
 * no ads; and a malformed one that must throw SAXException.
 */
package app.vast.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ad.sdk.display.core.util.HttpConnector;
import ad.vast.VastTestSupport;
import app.ads.sdk.core.util.AdUtils;

import com.mngads.sdk.perf.vast.util.MNGAbsoluteProgress;
import com.mngads.sdk.perf.vast.util.MNGMediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

/**
 * Job: parse a VAST document of the stand-in ad server into its ads, media files, wrapper tag
 * URL, trackers and OMID verification.
 */
@RunWith(RobolectricTestRunner.class)
public class VastDocumentTest {
    private static final String BASE = VastTestSupport.BASE;

    /**
     * Each call starts the server and reads the whole response into memory before parsing.
     */
    private static VastDocument parse(String path) throws Exception {
        VastTestSupport.server();
        VastDocument document = new VastDocument();
        document.parse(AdUtils.readStream(HttpConnector.openConnection(BASE + path).getInputStream()));
        return document;
    }

    @Test
    public void inlineAdGivesItsMediaTrackersCompanionsAndVerification() throws Exception {
        VastDocument document = parse("vast/inline/101?w=640&h=360");
        assertEquals(1, document.ads.size());
        VastAd ad = document.ads.get(0);
        assertEquals(1, ad.sequence);
        assertNull(ad.wrapper);
        InlineAd inline = ad.inlineAd;
        String track = BASE + "track/vast/101/";
        // Macros such as [ERRORCODE] and [TIMESTAMP] are kept as they are in the parsed URLs.
        assertEquals(track + "error?code=[ERRORCODE]", inline.errorTrackers.get(0).a_4);
        assertEquals(track + "impression?ts=[TIMESTAMP]&cb=[CACHEBUSTING]", inline.impressionTrackers.get(0).a_4);
        assertEquals("adserver-stand-in", inline.verification.a_4);
        assertEquals("adid=101", inline.verification.b);
        assertEquals(BASE + "omid/verification.js", inline.verification.c);

        Creative creative = inline.creatives.items.get(0);
        assertEquals(1, inline.creatives.items.size());
        // Duration is an Integer, so it is compared boxed.
        assertEquals(Integer.valueOf(15000), creative.duration);
        assertEquals(BASE + "track/click/101", creative.clickThrough);
        assertEquals(track + "click", creative.clickTrackers.get(0).a_4);
        assertEquals(2, creative.mediaFiles.size());
        // The second of the two media files is checked, the one with a width of 480 and a height
        // of 360.
        MNGMediaFile media = creative.mediaFiles.get(1);
        assertEquals(BASE + "media/video.mp4", media.d);
        assertEquals("video/mp4", media.e);
        assertEquals(Integer.valueOf(480), media.b);
        assertEquals(Integer.valueOf(360), media.c);
        assertEquals(track + "start?t=[CONTENTPLAYHEAD]", creative.trackingEvents.get("start").get(0).a_4);
        assertEquals(track + "midpoint?t=[CONTENTPLAYHEAD]", creative.trackingEvents.get("midpoint").get(0).a_4);
        // The progress event is an MNGAbsoluteProgress, so it must be cast to read d.
        assertEquals(5000, ((MNGAbsoluteProgress) creative.trackingEvents.get("progress").get(0)).d);

        // Two companions are parsed, and the first is checked.
        assertEquals(2, inline.creatives.companions.size());
        CompanionEntry companion = inline.creatives.companions.get(0);
        assertEquals(Integer.valueOf(320), companion.width);
        assertEquals(BASE + "img/320x480.png?c=cc6633", companion.resource.url);
        assertEquals(track + "companionView", companion.eventTrackers.get(0).a_4);
    }

    @Test
    public void wrapperGivesItsTagUrlAndTrackers() throws Exception {
        VastWrapperAd wrapper = parse("vast/wrapper/1/102").ads.get(0).wrapper;
        String track = BASE + "track/vast/102/wrapper1/";
        // The wrapper points at the inline document for ad 102.
        assertEquals(BASE + "vast/inline/102?w=640&h=360", wrapper.vastAdTagUri);
        assertEquals(track + "error?code=[ERRORCODE]", wrapper.errorTrackers.get(0).a_4);
        assertEquals(track + "impression", wrapper.impressionTrackers.get(0).a_4);
        assertEquals(track + "complete", wrapper.creatives.items.get(0).trackingEvents.get("complete").get(0).a_4);
        // A wrapper without verification leaves it null, not empty.
        assertNull(wrapper.verification);
    }

    @Test
    public void documentWithoutAdsHasNoneAndMalformedOneFails() throws Exception {
        // A document with no ads gives an empty list, not an exception.
        assertTrue(parse("vast/empty").ads.isEmpty());
        try {
            // The malformed document must make parse throw SAXException; reaching fail means it
            // did not.
            parse("vast/malformed");
            fail("malformed document parsed");
        } catch (SAXException expected) {
        }
    }
}
