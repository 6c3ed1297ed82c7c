/*
 * Drives MainActivity's navigation drawer, and the double-Back exit that GlobalActivity screens
 * share, on sessions seeded through MainActivityBackupTest.logIn. Page and link taps are checked
 * by taking the next started intent from the activity's shadow. Fragment swaps are checked by
 * looking up R.id.layout_container. Asynchronous work is awaited either by settle, which advances
 * the main looper's clock step by step, or by AppTestSupport.waitFor. All tests share the
 * "Healing" preferences through prefs, which the sign-out test expects to be emptied.
 */
package com.cyromex.client.CreditBi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.cyromex.client.CreditBi.Fragment.Fragment_Account;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.UserPage.Mobile_Number;
import com.cyromex.client.CreditBi.UserPage.Profile;
import com.cyromex.client.CreditBi.UserPage.WebSiteLink;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * MainActivity's drawer (header, links, pages, share, rate, sign-out) and its double Back to exit,
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read through the application rather than an activity, so it sees the same file the
     * activities write and can be used before any activity exists.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE);

    /** Logs a merchant in on the server and stores the session as the login does. */
    String logIn(String mobile) throws Exception {
        AppTestSupport.installProviders();
        String merchant = MainActivityBackupTest.logIn(mobile);
        // The shared logIn does not store firstname, so it is added here for the drawer header's
        // name line.
        prefs.edit().putString("firstname", "Ravi").commit();
        return merchant;
    }

    /** Runs the main looper and its clock until the condition holds (Picasso batches on a delay). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each moving the looper clock 50 ms and sleeping 20 ms for background
        // threads: about 10 s of looper time and 4 s of wall time before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    void clickMenu(MainActivity main, String title) {
        int position = main.menuTitles.indexOf(title);
        // A null view sends the click straight to the list's item listener, with the title's
        // position as both position and id; idle then runs the transaction or post that the
        // listener queued.
        main.listmenu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerShowsTheMerchantAndOpensEachPage() throws Exception {
        String merchant = logIn("9200000001");
        // A solid 8x8 bitmap saved as PNG becomes the profile photo, so a single pixel check later
        // tells the loaded image apart from any placeholder.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody profile = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", merchant)
                .addFormDataPart("name", "Ravi").addFormDataPart("photo", "face.png",
                        RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // The photo is posted as multipart to edit_profile, and the path the server returns in
        // data.photo is stored as imagurl for the drawer header to load.
        try (Response saved = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + AppTestSupport.PORT
                + "/Live/CreditBi/creditbi_api_admin/api/edit_profile").post(profile).build()).execute()) {
            prefs.edit().putString("imagurl", new JSONObject(saved.body().string()).getJSONObject("data").getString("photo")).commit();
        }

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // The header keeps its two-space separator after the first name even though nothing else
        // follows it.
        assertEquals("Ravi  ", main.txtname.getText().toString());
        assertEquals("+91  9200000001", main.txtnumber.getText().toString());
        // The centre pixel (4, 4) must match the colour erased into the bitmap, which proves the
        // uploaded image itself was shown.
        settle(() -> ((BitmapDrawable) main.imguser.getDrawable()).getBitmap().getPixel(4, 4) == 0xff3366cc);

        main.lnprofile.performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Profile.class.getName(), next.getComponent().getClassName());
        assertEquals("profile", next.getStringExtra("from"));
        main.lnweb.performClick();
        next = shadow.getNextStartedActivity();
        assertEquals(WebSiteLink.class.getName(), next.getComponent().getClassName());
        // WebSiteLink is built from the captured intent so the page its WebView loads can be
        // checked.
        WebSiteLink web = Robolectric.buildActivity(WebSiteLink.class, next).setup().get();
        assertEquals("http://www.vendor-site.example", shadowOf(web.webview_website).getLastLoadedUrl());

        clickMenu(main, "Account");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof Fragment_Account);
        // The filter icon is hidden on Account and shown again on Home, so each page switch has to
        // set it.
        assertEquals(View.GONE, main.imgfilter.getVisibility());
        clickMenu(main, "Home");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof Fragment_Home);
        assertEquals(View.VISIBLE, main.imgfilter.getVisibility());

        // Each pair gives a menu title and the path appended to the server_root string for the
        // ACTION_VIEW intent.
        String[][] pages = {{"Help", "help"}, {"About Us", "about-us"}, {"Privacy Policy", "privacy-policy"}};
        for (String[] page : pages) {
            clickMenu(main, page[0]);
            next = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(main.getString(R.string.server_root) + page[1], next.getDataString());
        }
        clickMenu(main, "Share");
        next = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, next.getAction());
        // Only the trailing share link is fixed, so any lead-in text before it is free to change.
        assertTrue(next.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/app"));
        clickMenu(main, "Rate US");
        assertEquals("market://details?id=com.cyromex.client.CreditBi", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void signOutAsksThenLogsOut() throws Exception {
        logIn("9200000002");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(main);

        clickMenu(main, "Sign Out");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Tapping No must close the dialog and leave both the preferences and the current screen
        // untouched.
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertEquals("9200000002", prefs.getString("number", ""));
        assertNull(shadow.getNextStartedActivity());

        clickMenu(main, "Sign Out");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Logout finishes asynchronously, so the test polls with peek, which leaves the intent
        // queued for the following get.
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Mobile_Number.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Sign-out clears every preference key, not just the session ones.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(main.isFinishing());
    }

    /**
     * Back once warns; twice within 2 s goes to the home screen, and a press 2 s later warns again.
     * Mobile_Number runs the same exit hook on every press, so its first press must only warn too.
     */
    @Test
    public void backTwiceExitsOnceWarns() throws Exception {
        logIn("9200000003");
        // Both screens extend GlobalActivity, and the same press sequence is run on each in turn.
        for (Class<? extends GlobalActivity> type : new Class[]{MainActivity.class, Mobile_Number.class}) {
            ActivityController<? extends GlobalActivity> controller = Robolectric.buildActivity(type).setup();
            GlobalActivity screen = controller.get();
            screen.onBackPressed();
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
            // 1.5 s falls inside the 2 s window, so the second press must launch the home screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            screen.onBackPressed();
            Intent home = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            // 2.1 s is past the 2 s window, so the next press must only warn again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            screen.onBackPressed();
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Each screen is paused before the next one is built, so only one activity is resumed
            // at a time.
            controller.pause();
        }
    }
}
