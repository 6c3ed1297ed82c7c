/*
 * Exercises AATKit banner and fullscreen placements inside MainActivity. The banner test drives
 * the activity through pause and resume and checks where the banner view is attached and whether
 * the placement reloads on its own. The fullscreen test opens the Account screen from the drawer
 * and reads the placement's shown count. The static Fragment_Home.actionCount is shared across
 * activities and tests, so it is reset before each test.
 */
package com.cyromex.client.CreditBi.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;
import com.intentsoftware.addapptr.AATKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * AATKit placements in the app's screens, through the home screen's lifecycle, and the counted
 * actions that bring the fullscreen ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void resetCount() {
        // A count left over from another test could make the fullscreen appear on the first open
        // and break the 0 expected below.
        Fragment_Home.actionCount = 0;
    }

    @Test
    public void bannerShowsAndReloadsWhileTheScreenIsResumed() throws Exception {
        // logIn stores a session, so MainActivity opens the home screen instead of asking for a
        // login.
        MainActivityBackupTest.logIn("9000000701");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int banner = AATKit.getPlacementId("Banner");
        View bannerView = AATKit.getPlacementView(banner);
        assertShown(main, bannerView, banner);

        // On pause the banner view is detached from its layout, and both auto reload and the
        // resumed state are switched off.
        controller.pause();
        assertNull(bannerView.getParent());
        assertFalse(AATKit.isAutoReloading(banner));
        assertFalse(AATKit.isActivityResumed(main));

        controller.resume();
        // The idle runs work posted on resume, such as re-attaching the banner, before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, bannerView, banner);
    }

    private static void assertShown(MainActivity main, View bannerView, int banner) {
        Fragment_Home home = (Fragment_Home) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // The banner must hang directly in the home fragment's lnbannerlayout, not just somewhere
        // in the window.
        assertSame(home.rootView.findViewById(R.id.lnbannerlayout), bannerView.getParent());
        assertTrue(AATKit.isAutoReloading(banner));
        assertTrue(AATKit.isActivityResumed(main));
    }

    @Test
    public void fullscreenShowsOnceThreeActionsAreCounted() throws Exception {
        MainActivityBackupTest.logIn("9000000711");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int fullscreen = AATKit.getPlacementId("Fullscreen");

        openAccount(main);
        assertEquals(0, AATKit.getShownCount(fullscreen));

        // Setting the count to 3 reaches the threshold, so the next Account open must show the
        // fullscreen exactly once.
        Fragment_Home.actionCount = 3;
        openAccount(main);
        assertEquals(1, AATKit.getShownCount(fullscreen));
    }

    private static void openAccount(MainActivity main) throws InterruptedException {
        // The position is looked up by title, so reordering the drawer menu does not change which
        // row is clicked.
        int account = main.menuTitles.indexOf("Account");
        main.listmenu.performItemClick(main.listmenu.getChildAt(account), account, account);
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof Fragment_Account);
    }
}
