package ad.mraid.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mngads.sdk.perf.util.MNGAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ad.sdk.display.core.util.AdPlacement;
import ads.AdServerSupport;
import ads.AdTestSupport;
import ads.banner.BannerView;

/**
 * MRAID: an MRAID house banner's MraidView runs the commands its page sends through the bridge
 * (the mraid:// URLs that window.mraid makes, given here as the page would, since Robolectric's
 * web view runs no script): expand, close, createCalendarEvent and storePicture, each after the
 * user's tap, and reports its ViewState to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MraidViewTest {

    @Test
    public void runsThePagesCommands() throws Exception {
        // The picture for storePicture comes from the same server; its file name, 320x50.png, is
        // the one checked later in Pictures.
        String picture = AdServerSupport.server().baseUrl() + "img/320x50.png?c=993399";
        FrameLayout host = AdTestSupport.hostLayout();
        AdTestSupport.Events events = new AdTestSupport.Events();
        BannerView banner = new BannerView(host.getContext(), "/4242/home/mraid", new MNGAdSize(320, 50));
        banner.setAdListener(events);
        host.addView(banner);
        banner.loadAd();
        // The banner builds its content view and web view after loadAd returns, so the test polls
        // before reading inlineView.
        AdTestSupport.waitFor(() -> banner.contentView != null && banner.contentView.inlineView.defaultWebView != null);
        MraidView mraid = banner.contentView.inlineView;
        MraidWebView page = mraid.defaultWebView;
        AdTestSupport.finishPages(page);
        AdTestSupport.waitFor(() -> events.contains("loaded"));
        // A freshly loaded ad sits in DEFAULT before any command runs.
        assertEquals(ViewState.DEFAULT, mraid.state);

        // before a tap, expand is refused
        run(page, "mraid://expand?shouldUseCustomClose=false");
        // There has been no tap yet, so expand leaves the state unchanged, although run still sees
        // the bridge report the command as complete.
        assertEquals(ViewState.DEFAULT, mraid.state);
        // A full down-then-up tap supplies the user gesture that the later commands need.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        run(page, "mraid://expand?shouldUseCustomClose=false");
        assertEquals(ViewState.EXPANDED, mraid.state);
        // Expanding moves the page out of mraid into closeableLayout, which is attached to the
        // ad's root view.
        assertSame(mraid.getAdRootView(), mraid.closeableLayout.getParent());
        assertSame(mraid.closeableLayout, page.getParent());
        run(page, "mraid://close");
        assertEquals(ViewState.DEFAULT, mraid.state);
        // Collapsing puts the page back directly under mraid.
        assertSame(mraid, page.getParent());

        // The description becomes the event title, and the URL-encoded start time arrives as epoch
        // milliseconds in the begin-time extra.
        run(page, "mraid://createCalendarEvent?description=House%20ad&start=2030-01-01T10%3A00%3A00Z");
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("House ad", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1893492000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // The picture URL is encoded because it carries its own query string.
        run(page, "mraid://storePicture?uri=" + URLEncoder.encode(picture, "UTF-8"));
        // The save ends with a toast that appears only later, so the test waits for one before
        // reading its text.
        AdTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image successfully saved.", ShadowToast.getTextOfLatestToast());
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), "320x50.png");
        byte[] png = Files.readAllBytes(saved.toPath());
        // Only the four-byte PNG signature is compared, which is enough to show that image bytes
        // were written rather than some other response.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, new byte[]{png[0], png[1], png[2], png[3]});

        run(page, "mraid://close");
        // The ad was already in DEFAULT, so this close hides it instead of collapsing it.
        assertEquals(ViewState.HIDDEN, mraid.state);
        assertEquals("[loaded, clicked, clicked]", events.toString());
        banner.destroy();
        // Destroying the banner releases the MraidView's web view.
        assertNull(mraid.defaultWebView);
    }

    @Test
    public void aViewWithoutAnAdReportsItAndIsDestroyed() {
        List<String> errors = new ArrayList<>();
        // Every argument except the context, the listener and the placement is null, so the view
        // has no ad to load.
        MraidView mraid = new MraidView(AdTestSupport.hostLayout().getContext(), null, null, new MraidView.ViewListener() {
            public void onReady() { }
            public void onShow() { }
            public void onExpand() { }
            public void onClose() { }
            public void onClick() { }
            public void onError(String error) { errors.add(error); }
        }, null, AdPlacement.INLINE);
        mraid.destroy();

        // The error is read after destroy, so the test pins only the message, not whether
        // construction or destroy raised it.
        assertEquals("[No Ad Response]", errors.toString());
    }

    /**
     * The page's call reaches the bridge as a navigation to its mraid:// URL; the bridge answers
     * the page that the call is done.
     */
    private static void run(MraidWebView page, String call) throws Exception {
        // No script runs here, so the URL goes straight to the client as a navigation would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);
        // The condition already holds, so any pending work that waitFor lets run is done before
        // the last loaded URL is read.
        AdTestSupport.waitFor(() -> true);
        String name = call.substring("mraid://".length()).split("\\?")[0];
        // Every command, refused ones included, must end with this callback for the page.
        assertEquals("javascript:window.mraidbridge.nativeCallComplete(\"" + name + "\")", shadowOf(page).getLastLoadedUrl());
    }
}
