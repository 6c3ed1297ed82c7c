/*
 * Builds a VideoAdView for a house video response inside a started activity. It lets the main
 * looper run five seconds so that the player prepares and starts by itself. It then taps the video
 * to open its click URL and runs eleven more seconds so playback ends. The callbacks are recorded
 * in order.
 */
package app.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import ad.vast.VastTestSupport;
import app.ads.sdk.core.banner.BannerAdView;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: play the stand-in ad server's house video in VideoAdView: it starts by itself once
 * prepared, a tap opens the ad's click URL, and its end reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    @Test
    public void houseVideoPlaysOpensItsClickAndEnds() throws Exception {
        VastTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MNGRequestAdResponse response = VastTestSupport.houseAd("video", 320, 250);
        List<String> events = new ArrayList<>();
        VideoAdView view = new VideoAdView(activity, response, new BannerAdView.BannerAdCallback() {
            public void onAdClicked() { events.add("clicked"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdCompleted() { events.add("completed"); }
            public void onAdError(String error) { events.add("error " + error); }
        });
        activity.setContentView(view);
        // Five seconds on the main looper is enough to prepare the player and start it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(view.videoView.mediaPlayer.isPlaying());

        view.videoView.performClick();
        // The tap starts an activity whose data is the response's click URL.
        assertEquals(Uri.parse(response.e), shadowOf(activity).getNextStartedActivity().getData());
        // Idling further lets playback reach its end, so onAdCompleted fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The exact order is asserted, and there is no error event.
        assertEquals(Arrays.asList("loaded", "clicked", "completed"), events);
    }
}
