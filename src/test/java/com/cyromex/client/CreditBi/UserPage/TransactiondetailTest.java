/*
 * Posts a credit with a description, a category and a PNG attachment straight to the server as a
 * multipart form. It then opens the ledger and taps the first row's edit icon. The test checks
 * each field on the Transactiondetail screen, then deletes the entry. Last it confirms that the
 * screen finishes, the ledger reopens with "from" = "trans" and no rows, and the server statement
 * is empty.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A ledger row's transaction and its delete.
 */
public class TransactiondetailTest extends LedgerFixture {
    @Test
    public void aRowOpensItsTransactionWhoseDeleteReturnsToTheLedger() throws Exception {
        // The form goes straight to add_credit, because the in-app entry dialog sends no category
        // or attachment in this test.
        MultipartBody credit = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("merchant_id", merchantId)
                .addFormDataPart("customer_id", customerId).addFormDataPart("amount", "450").addFormDataPart("date", "07-03-2024")
                .addFormDataPart("description", "rice").addFormDataPart("category_id", "3")
                .addFormDataPart("attachment", "note.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        // The call runs synchronously, and the response is closed to free the connection.
        new OkHttpClient().newCall(new Request.Builder().url(RuntimeEnvironment.getApplication().getString(R.string.base_url)
                + "add_credit").post(credit).build()).execute().close();
        ChatActivity chat = openLedger();
        // Row 0 is the only entry, the credit just posted.
        row(chat, 0).findViewById(R.id.imgredit).performClick();
        Transactiondetail detail = next(chat, Transactiondetail.class);
        assertEquals("Ravi", detail.txttitle.getText().toString());
        assertEquals("₹450", detail.txtrs.getText().toString());
        // A credit given to the customer shows as Due.
        assertEquals("Due", detail.txttype.getText().toString());
        assertEquals("rice", detail.txtdesc.getText().toString());
        // The dd-MM-yyyy date sent is shown as day, short month name and year; only the prefix is
        // checked, because the time of day follows it.
        assertTrue(detail.txtdate.getText().toString().startsWith("Added on  07 Mar 2024,  "));
        // The screen shows the category's name rather than the id that was sent.
        assertEquals("Rent", detail.txtpurpose.getText().toString());
        // The note icon shows because an attachment was sent.
        assertEquals(View.VISIBLE, detail.imgnote.getVisibility());

        detail.cartdelete.performClick();
        // The delete goes through the server, so the test waits for the screen to finish.
        AppTestSupport.waitFor(detail::isFinishing);
        final ChatActivity ledger = next(detail, ChatActivity.class);
        assertEquals("trans", ledger.getIntent().getStringExtra("from"));
        // chatAdapter is set only after the reopened ledger has loaded, so the empty view is
        // checked after that.
        AppTestSupport.waitFor(() -> ledger.chatAdapter != null);
        assertEquals(View.VISIBLE, ledger.txtempty.getVisibility());
        assertEquals(0, statement().getJSONArray("data").length());
    }
}
