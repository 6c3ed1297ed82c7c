/*
 * Drives search over the contacts adapter. Clearing the query restores the full list. Submitting a
 * query runs the adapter's filter. Typing non-empty text does nothing until submit. Both actions
 * are skipped when the constructor's contacts list is empty.
 */
package app.callbacks;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import java.util.ArrayList;

/**
 * Changes contact adapter data if search string changes
 */
public class ContactSearchListener implements SearchView.OnQueryTextListener {
    public final Fragment_Home homeFragment;
    public final ArrayList contacts;

    public ContactSearchListener(Fragment_Home homeFragment, ArrayList contacts) {
        this.homeFragment = homeFragment;
        this.contacts = contacts;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only an empty query acts here. Any other text change waits for onQueryTextSubmit.
        if (newText.equals("")) {
            if (!contacts.isEmpty()) {
                // Puts the full allContacts list back as the shown list and refreshes the view.
                homeFragment.contactsAdapter.contacts = homeFragment.contactsAdapter.allContacts;
                homeFragment.contactsAdapter.notifyDataSetChanged();
            }
            // The empty-state message is reset even when the contacts list is empty.
            homeFragment.emptyContactsText.setText("No Contact Available...");
            Log.d("dev42blank", "" + newText);
        }

        // Returning true marks the event as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!contacts.isEmpty()) {
            // The empty-state text is set to the no-match message ahead of time, for the case
            // where filtering leaves no rows.
            homeFragment.contactsAdapter.filter.filter(query.toString());
            homeFragment.emptyContactsText.setText("No contact match...");
        }

        return true;
    }
}
