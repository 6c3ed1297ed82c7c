/*
 * Base for the ledger tests. Before each test it logs in a new merchant, stores a first name in
 * the shared preferences and adds one customer, and it keeps both ids. Subclasses open screens
 * with open and next. These keep the top controller, so each new screen pauses the previous one.
 * Subclasses read server data with statement() and download().
 */
package com.cyromex.client.CreditBi.UserPage;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A merchant logged in with one customer, whose ledger (ChatActivity) the tests open as the app
 * does; they call the API stand-in directly (api) to set up or read its data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LedgerFixture {
    /**
     * An 8 by 8 PNG built in the set-up; it is static, so every test of every subclass shares it.
     */
    static byte[] png;
    String merchantId, customerId;
    /**
     * Controller of the screen that open started last; it is null until the first screen opens.
     */
    ActivityController<?> top;

    static byte[] download(String url) throws Exception {
        // Fetches a URL with a plain OkHttp GET and returns the whole body, which lets a test
        // compare an uploaded photo with its local source.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    JSONObject statement() throws Exception {
        return api("get_customer_statement", "merchant_id", merchantId, "customer_id", customerId);
    }

    @Before
    public void loggedInWithACustomer() throws Exception {
        AppTestSupport.server();
        AppTestSupport.installProviders();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        png = image.toByteArray();
        // The number is 9 followed by the nanosecond clock modulo one billion, so each run logs in
        // a fresh merchant: a clock of 123456789012345 gives 9789012345. A small remainder is not
        // zero-padded, so the number can have fewer than ten digits.
        merchantId = MainActivityBackupTest.logIn("9" + System.nanoTime() % 1000000000L);
        // Written with commit, so the name is in place before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE).edit()
                .putString("firstname", "Asha").commit();
        // The customer id comes from the data object in the add_customer reply; the ledger and
        // statement calls address the customer by it.
        customerId = api("add_customer", "merchant_id", merchantId, "name", "Ravi", "mobile_code", "+91",
                "mobile_no", "9876543210").getJSONObject("data").getString("id");
    }

    /** The ledger as AddCustomerCallback, the home list and the reminders start it. */
    ChatActivity openLedger() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("customerid", customerId).putExtra("name", "Ravi");
        final ChatActivity chat = open(ChatActivity.class, intent);
        // The adapter is set only once the ledger has loaded, so callers get a screen whose rows
        // can be inspected.
        AppTestSupport.waitFor(() -> chat.chatAdapter != null);
        return chat;
    }

    /** The row of the given day's first entry, as the ledger draws it. */
    static View row(ChatActivity chat, int day) {
        // Idling the main looper runs pending layout and posted work, so the list has drawn its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        // The ledger list has one child per day, and each child holds its own listdaily list; only
        // laid-out children exist, so day must be an index that is drawn.
        return ((ListView) chat.listchat.getChildAt(day).findViewById(R.id.listdaily)).getChildAt(0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts a screen over the one on top, which pauses as on a device. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Pausing the current top first matches a device, where starting a screen pauses the one
        // below it.
        if (top != null) top.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        top = controller;
        return controller.get();
    }

    <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }
}
