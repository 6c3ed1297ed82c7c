/*
 * One Robolectric test plays a VAST house ad to its end in VastVideoView and checks the listener,
 * the tracker hits and the companion. The ad comes from houseAd, whose media is registered on
 * ShadowMediaPlayer as 15 seconds long. Playback is advanced by idling the main looper. The
 * tracker paths are worked out from the ad's own start tracker, so the test holds no fixed path.
 */
package ad.vast;

import static ad.vast.VastTestSupport.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: play a VAST ad of the stand-in ad server in VastVideoView; the player's own listeners send
 * the start, quartile, progress, impression and complete trackers once each, and the companion
 * shows at the end with its creativeView tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class VastVideoViewTest {

    @Test
    public void adPlaysToItsEndAndSendsEachTrackerOnce() throws Exception {
        VastTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A portrait size, matching the portrait companion checked at the end.
        MNGRequestAdResponse response = VastTestSupport.houseAd("vast", 360, 640);
        List<String> events = new ArrayList<>();
        VastVideoView view = new VastVideoView(activity, response, new VastVideoView.VastAdListener() {
            public void onAdCompleted() { events.add("completed"); }
            public void onAdError(Exception e) { events.add("error"); }
            public void onCompanionClicked() { events.add("companionClicked"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdShown() { events.add("shown"); }
        }, true);
        activity.setContentView(view);
        // Sixteen seconds of looper time cover the 15 s of media plus its 100 ms preparation, so
        // all quartiles, completion and the companion are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        // With no touches, neither a click nor an error is reported.
        assertEquals(Arrays.asList("shown", "completed"), events);
        String path = new URL(response.c0.q.get(0).a_4).getPath();
        // The start tracker's path ends in start, and removing that gives the prefix that all of
        // this ad's tracker paths share.
        String track = path.substring(0, path.length() - "start".length());
        List<String> sent = new ArrayList<>();
        for (String hit : hits(track)) {
            // Each hit is cut to the segment after the prefix, without its query, so progress
            // matches whatever offset it carried.
            sent.add(hit.substring(track.length(), hit.indexOf('?') < 0 ? hit.length() : hit.indexOf('?')));
        }
        // The pool sends pings in no fixed order, so the list is sorted, and each name appearing
        // once shows that no tracker was sent twice.
        sent.sort(null);
        assertEquals(Arrays.asList("companionView", "complete", "firstQuartile", "impression", "midpoint", "progress",
                "start", "thirdQuartile"), sent);
        // the portrait companion's picture is shown over the player
        CompanionWebView companion = view.videoView.controller.primaryCompanion;
        // The companion is the view's second child, drawn over the first.
        assertSame(companion, view.videoView.getChildAt(1));
        // The companion page is loaded as HTML data that embeds the picture URL, so finding that
        // URL shows the chosen picture is the portrait one.
        assertTrue(shadowOf(companion).getLastLoadDataWithBaseURL().data.contains(response.c0.w.c.a_4));
    }
}
