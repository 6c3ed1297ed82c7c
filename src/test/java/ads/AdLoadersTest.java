/*
 * Drives the two loaders on Robolectric's main looper, where the factory's loads complete. The
 * banner test attaches a RefreshableAdView to an activity window. It then advances virtual time in
 * 30-second steps, counting refresh callbacks and checking that each refresh swaps the single
 * child view. The native tests start a NativeAdCollectionLoader with requestNextAd and read what
 * its collection listener delivers once the looper has run.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mngads.MNGNativeObject;
import com.mngads.listener.MNGNativeCollectionListener;
import com.mngads.listener.MNGRefreshListener;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * RefreshableAdView and NativeAdCollectionLoader, each loading through the MNGAdsFactory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    @Test
    public void aShownRefreshableBannerReplacesItsAdAtEachInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View first = new View(activity);
        // 30 matches the 30-second steps below, after each of which exactly one more refresh has
        // happened; first is the view shown before any refresh.
        RefreshableAdView banner = new RefreshableAdView(activity, new MNGFrame(320, 50), new MNGPreference(), "/refreshapp/banner", 30, null, first);
        banner.isBanner = true;
        int[] refreshes = new int[1];
        banner.setRefreshListener(new MNGRefreshListener() {
            @Override
            public void onRefreshSucceed() {
                refreshes[0]++;
            }

            @Override
            public void onRefreshFailed(Exception exception) {
            }
        });
        // Attaching to a window is what lets the refresh be timed; idle() runs pending work
        // without advancing the clock, so the first view is still the child.
        activity.setContentView(banner, new FrameLayout.LayoutParams(320, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, banner.getChildAt(0));

        // One interval of virtual time fires exactly one refresh, and the new view replaces the
        // old one rather than being added beside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, refreshes[0]);
        View second = banner.getChildAt(0);
        assertNotSame(first, second);
        assertEquals(1, banner.getChildCount());
        // The frame height of 50 is scaled by display density into pixels, for example (int) (50 *
        // 1.5) = 75 at density 1.5.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);

        // A second interval refreshes again, so the refresh is scheduled anew after each one and
        // not fired only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, refreshes[0]);
        assertNotSame(second, banner.getChildAt(0));
    }

    /**
     * The ads that the loader's collection delivers.
     */
    private static List<MNGNativeObject> delivered(NativeAdCollectionLoader loader) {
        List<MNGNativeObject> delivered = new ArrayList<>();
        loader.setNativeCollectionListener(new MNGNativeCollectionListener() {
            @Override
            public void nativeAdCollectionDidLoad(ArrayList<MNGNativeObject> nativeObjects) {
                delivered.addAll(nativeObjects);
            }

            @Override
            public void nativeAdCollectionDidFail(Exception exception) {
            }
        });
        return delivered;
    }

    @Test
    public void aNativeCollectionDeliversTheNumberOfAdsAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for 3 ads for the placement; both native tests pass the same arguments.
        NativeAdCollectionLoader loader = new NativeAdCollectionLoader(activity, 3, "/nativeapp/native", 5000, new MNGPreference(), false);
        List<MNGNativeObject> delivered = delivered(loader);
        // One call starts a chain: each finished request starts the next until the count is
        // reached, all of it run by the idle below.
        loader.requestNextAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, delivered.size());
        // One factory is kept per request, so three ads leave three factories.
        assertEquals(3, loader.factories.size());
    }

    @Test
    public void aNativeCollectionEndsWhenItsNextRequestCannotStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdCollectionLoader loader = new NativeAdCollectionLoader(activity, 3, "/nativeapp/native", 5000, new MNGPreference(), false);
        List<MNGNativeObject> delivered = delivered(loader);
        loader.requestNextAd();
        // the factory refuses the requests that follow: they have no placement
        loader.placementId = null;
        shadowOf(Looper.getMainLooper()).idle();

        // The collection still ends and delivers the one ad it already has, rather than dropping
        // it.
        assertEquals(1, delivered.size());
    }
}
