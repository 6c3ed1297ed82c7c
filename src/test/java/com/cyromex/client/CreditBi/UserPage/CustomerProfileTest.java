/*
 * Drives the customer profile screen that a ledger's title opens. Each check edits the screen's
 * views, then reads the saved customer back from the server through statement(). Editing shows the
 * done icon, and a click on it saves. The test waits for that icon to hide before it reads the
 * server, because the save completes after the click returns.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertArrayEquals;
import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import app.model.statement.Customer;

/**
 * The customer's profile, opened from the ledger's title.
 */
public class CustomerProfileTest extends LedgerFixture {
    /**
     * Opens a fresh ledger over whatever screen is on top, clicks its title and opens the screen
     * that the click started; the assertion in next fails if that screen is not CustomerProfile.
     */
    CustomerProfile openProfile() throws Exception {
        ChatActivity chat = openLedger();
        chat.txttitle.performClick();
        return next(chat, CustomerProfile.class);
    }

    @Test
    public void profileEditsTheCustomerAndDeletesOnlyASettledOne() throws Exception {
        final CustomerProfile profile = openProfile();
        assertEquals("Ravi", profile.edtname.getText().toString());
        profile.edtname.setText("Ravi Kumar");
        // Changing the name alone shows the done icon, so an edit is pending before anything is
        // sent.
        assertEquals(View.VISIBLE, profile.imgdone.getVisibility());
        profile.imgdone.performClick();
        AppTestSupport.waitFor(() -> profile.imgdone.getVisibility() == View.GONE);
        assertEquals("Ravi Kumar", statement().getJSONObject("customer").getString("name"));

        // The country picker opens as an alert dialog, and the item picked there is the one whose
        // code the +44 check below expects.
        profile.ccp.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(26); // United Kingdom
        assertEquals(View.VISIBLE, profile.imgdone.getVisibility());
        // The photo path below runs with these permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        profile.imgedit.performClick();
        profile.optionsDialog.findViewById(R.id.opt_camera).performClick();
        // The camera request is answered with a 16 by 16 bitmap in the data extra; the screen
        // writes it to imageFile, which must then hold some bytes.
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        assertTrue(profile.imageFile.length() > 0);
        profile.imgdone.performClick();
        AppTestSupport.waitFor(() -> profile.imgdone.getVisibility() == View.GONE);
        JSONObject customer = statement().getJSONObject("customer");
        assertEquals("+44", customer.getString("mobile_code"));
        // The photo URL the server stores must download to exactly the bytes of the local file, so
        // the upload sent that file unchanged.
        assertArrayEquals(Files.readAllBytes(profile.imageFile.toPath()), download(customer.getString("photo")));

        // A customer who still owes is kept; once settled, delete opens the home screen.
        api("add_credit", "merchant_id", merchantId, "customer_id", customerId, "amount", "90");
        // After a credit of 90 this customer owes 90, so a delete click here must leave the screen
        // open, as the owing check near the end confirms.
        CustomerProfile owing = openProfile();
        owing.cartdelete.performClick();
        // A payment of 90 brings the balance to 90 - 90 = 0, so the next profile shows a settled
        // customer.
        api("accept_payment", "merchant_id", merchantId, "customer_id", customerId, "amount", "90");
        final CustomerProfile settled = openProfile();
        settled.cartdelete.performClick();
        // The screen finishes only after the delete reply arrives, so the test waits instead of
        // checking at once.
        AppTestSupport.waitFor(settled::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(settled).getNextStartedActivity().getComponent().getClassName());
        assertFalse(owing.isFinishing());
        // Once the customer is deleted, its statement no longer succeeds.
        assertFalse(statement().getBoolean("success"));
    }

    /** A customer with no photo opens on the placeholder. */
    @Test
    public void opensACustomerWithNoPhoto() throws Exception {
        // Gson builds a customer with a null photo and an empty mobile code, so there is no image
        // URL to load.
        Customer ravi = new Gson().fromJson("{\"id\":1,\"name\":\"Ravi\",\"mobile_code\":\"\",\"photo\":null}", Customer.class);
        // The customer travels in the model extra rather than through a ledger, so this check
        // needs no server data.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerProfile.class).putExtra("model", ravi);
        assertEquals("Ravi", Robolectric.buildActivity(CustomerProfile.class, open).setup().get().edtname.getText().toString());
    }
}
