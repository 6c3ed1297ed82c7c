/*
 * Tests Account_Staement, the merchant's statement screen, on ledger data seeded over HTTP through
 * MainActivityBackupTest.api. The merchant and customer come from
 * Fragment_AccountTest.merchantWithCustomer, which leaves the merchant's id in preferences. The
 * screen's state is read through statementItems, filteredItems, statementResponse and the list
 * adapter, and each asynchronous load is awaited before totals are checked. Filtering always runs
 * in the same order: open the date range field, set the range on rangeCalendar, then click
 * filterButton.
 */
package com.cyromex.client.CreditBi.UserPage;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.Fragment.Fragment_AccountTest;
import com.cyromex.client.CreditBi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Account_StaementTest {

    /** The statement pages on by next_id, the date range narrows it, and a row opens its Transactiondetail. */
    @Test
    public void pagesFiltersAndOpensARow() throws Exception {
        AppTestSupport.installProviders();
        String customer = Fragment_AccountTest.merchantWithCustomer("9088000004");
        // The merchant id is read back as c_id from the preferences the login helper wrote.
        String merchant = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("c_id", "");
        // Eleven credits of 10 plus one payment of 25 make 12 rows, two more than the first page
        // of 10 that the screen loads.
        for (int day = 1; day <= 11; day++) {
            api("add_credit", "merchant_id", merchant, "customer_id", customer, "amount", "10", "date", String.format("2024-01-%02d", day));
        }
        api("accept_payment", "merchant_id", merchant, "customer_id", customer, "amount", "25", "date", "2024-02-05", "description", "cash");

        ActivityController<Account_Staement> controller = Robolectric.buildActivity(Account_Staement.class).setup();
        Account_Staement statement = controller.get();
        AppTestSupport.waitFor(() -> statement.statementItems.size() >= 10);
        // Scrolling to the last row asks for the next page.
        statement.listacstate.setSelection(9);
        // A second of looper time lets the scroll listener fire and request the next page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> statement.statementItems.size() == 12);
        // ₹110 is the eleven credits of 10, while the single payment of 25 is counted separately
        // as 1 Payment.
        assertEquals("₹110", statement.txtadprice.getText().toString());
        assertEquals("1  Payment", statement.txtpayment.getText().toString());

        statement.edtdaterange.performClick();
        // GregorianCalendar months are zero-based, so month 1 is February; this range takes in
        // only the payment.
        statement.rangeCalendar.setSelectedDateRange(new GregorianCalendar(2024, 1, 1), new GregorianCalendar(2024, 1, 29));
        statement.filterButton.performClick();
        // The wait covers both the adapter and filteredItems, so neither assertion runs on a
        // half-applied filter.
        AppTestSupport.waitFor(() -> statement.listacstate.getAdapter().getCount() == 1 && statement.filteredItems.size() == 1);
        assertEquals("01 Feb 2024 - 29 Feb 2024", statement.edtdaterange.getText().toString());
        // Only the 25 payment lies inside the range, so the total drops to ₹25 and the credit
        // count to zero.
        assertEquals("₹25", statement.txtnumber.getText().toString());
        assertEquals("0  Credit", statement.txtcredit.getText().toString());

        // getView is called directly with no convertView, which gives a fresh row whose lndue view
        // carries the click handler.
        View row = statement.listacstate.getAdapter().getView(0, null, statement.listacstate);
        row.findViewById(R.id.lndue).performClick();
        Intent detail = shadowOf(statement).getNextStartedActivity();
        controller.pause(); // as Android pauses the statement before the detail screen resumes
        Transactiondetail shown = Robolectric.buildActivity(Transactiondetail.class, detail).setup().get();
        assertEquals("Ravi", shown.txttitle.getText().toString());
        assertEquals("₹25", shown.txtrs.getText().toString());
        // The payment opens as type Advance, together with the cash description it was saved with.
        assertEquals("Advance", shown.txttype.getText().toString());
        assertEquals("cash", shown.txtdesc.getText().toString());
    }

    /** A date range applied after the first load failed shows its own totals. */
    @Test
    public void filtersAfterAFailedFirstLoad() throws Exception {
        AppTestSupport.installProviders();
        String customer = Fragment_AccountTest.merchantWithCustomer("9088000005");
        String merchant = RuntimeEnvironment.getApplication().getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("c_id", "");
        api("add_credit", "merchant_id", merchant, "customer_id", customer, "amount", "10", "date", "2024-01-05");
        api("accept_payment", "merchant_id", merchant, "customer_id", customer, "amount", "25", "date", "2024-02-05");
        Account_Staement statement = Robolectric.buildActivity(Account_Staement.class).setup().get();
        // Waiting for the first response ensures the null set below is not overwritten by a load
        // still in flight.
        AppTestSupport.waitFor(() -> statement.statementResponse != null);
        statement.statementResponse = null; // as a failed first load leaves it

        statement.edtdaterange.performClick();
        statement.rangeCalendar.setSelectedDateRange(new GregorianCalendar(2024, 1, 1), new GregorianCalendar(2024, 1, 29));
        statement.filterButton.performClick();
        // With no earlier response, the filter must produce its totals from the range request
        // alone.
        AppTestSupport.waitFor(() -> statement.filteredItems.size() == 1);
        assertEquals("₹25", statement.txtnumber.getText().toString());
        assertEquals("0  Credit", statement.txtcredit.getText().toString());
    }
}
