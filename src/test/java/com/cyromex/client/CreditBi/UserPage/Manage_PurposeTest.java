/*
 * Runs the category screen against the server for one fixed merchant. Through the screen's dialog
 * it adds, renames and deletes a category, and after each step it checks both the screen's list
 * and the names the server holds.
 */
package com.cyromex.client.CreditBi.UserPage;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Manage_PurposeTest {

    /**
     * Asks the adapter for a fresh row view with no view to reuse, so a row can be checked and
     * clicked without the list laying it out.
     */
    private static View row(Manage_Purpose screen, int position) {
        return screen.purposeAdapter.getView(position, null, screen.lstmanagepurpose);
    }

    /**
     * Joins the server's category names with single spaces and trims the trailing one, so four
     * names read as General Grocery Rent Salary.
     */
    private static String serverNames(String merchant) throws Exception {
        JSONArray list = api("get_categories", "merchant_id", merchant).getJSONArray("data");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.length(); i++) names.append(list.getJSONObject(i).getString("name")).append(' ');
        return names.toString().trim();
    }

    /** Categories are listed (admin ones without edit), added, renamed and deleted; an empty name is refused. */
    @Test
    public void listsAddsEditsAndDeletesCategories() throws Exception {
        AppTestSupport.installProviders();
        String merchant = MainActivityBackupTest.logIn("9088000005");
        Manage_Purpose screen = Robolectric.buildActivity(Manage_Purpose.class).setup().get();
        AppTestSupport.waitFor(() -> screen.purposeAdapter != null);
        // A new merchant starts with four categories, and the first row has no edit icon.
        assertEquals(4, screen.lstmanagepurpose.getAdapter().getCount());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.imgedit).getVisibility());

        screen.lnfab.performClick();
        // Submitting the empty dialog sets an error and sends nothing, as the unchanged server
        // list confirms.
        screen.submitButton.performClick();
        assertEquals("Required", screen.purposeEditText.getError().toString());
        assertEquals("General Grocery Rent Salary", serverNames(merchant));

        screen.purposeEditText.setText("Travel");
        screen.submitButton.performClick();
        // The test waits for both conditions: the list grows to five when the reply arrives, and
        // the dialog closes on success.
        AppTestSupport.waitFor(() -> screen.purposes.size() == 5 && !screen.dialog.isShowing());
        assertEquals("Travel", screen.purposes.get(4).getName());
        // The category the merchant added shows the edit icon that the first row lacks.
        assertEquals(View.VISIBLE, row(screen, 4).findViewById(R.id.imgedit).getVisibility());

        row(screen, 4).findViewById(R.id.imgedit).performClick();
        // The edit dialog opens already filled with the current name.
        assertEquals("Travel", screen.purposeEditText.getText().toString());
        screen.purposeEditText.setText("Trips");
        screen.submitButton.performClick();
        AppTestSupport.waitFor(() -> !screen.dialog.isShowing());
        assertEquals("Trips", screen.purposes.get(4).getName());
        assertEquals("General Grocery Rent Salary Trips", serverNames(merchant));

        // After the delete, the test waits for the list to drop back to four, and the server must
        // again hold only the starting names.
        row(screen, 4).findViewById(R.id.imgdelete).performClick();
        AppTestSupport.waitFor(() -> screen.purposes.size() == 4);
        assertEquals("General Grocery Rent Salary", serverNames(merchant));
    }
}
