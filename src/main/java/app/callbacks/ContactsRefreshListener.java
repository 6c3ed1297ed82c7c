/*
 * Reloads the contact list on pull-to-refresh. Without READ_CONTACTS it requests the permission
 * and stops the spinner. With the permission it reads every phone row sorted by display name,
 * looks up each contact's email addresses, and builds a KeyValuePair list. That list replaces the
 * fragment's adapter before the spinner is stopped. All queries run on the thread that calls
 * onRefresh.
 */
package app.callbacks;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import app.net.model.KeyValuePair;
import app.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Reloads contacts on pull-to-refresh
 */
public class ContactsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Fragment_Home homeFragment;

    public ContactsRefreshListener(Fragment_Home homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onRefresh() {
        if (!Fragment_Home.hasPermission(homeFragment, Manifest.permission.READ_CONTACTS)) {
            String[] permissionsList = new String[]{Manifest.permission.READ_CONTACTS};
            Objects.requireNonNull(homeFragment);
            homeFragment.requestPermissions(permissionsList, 1);

            // Stopped right away because nothing loads on this path. Otherwise the refresh
            // indicator would keep spinning.
            homeFragment.swiperefreshlayout.setRefreshing(false);
        } else {
            Objects.requireNonNull(homeFragment);
            ArrayList<KeyValuePair> contactsList = new ArrayList<>();
            // The phone table has one row per number, so a contact with two numbers appears twice.
            Cursor cursor = homeFragment.getActivity().getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
            while (cursor.moveToNext()) {
                // contact_id links this phone row to the email query below.
                int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String hasPhoneNumber = cursor.getString(cursor.getColumnIndex("has_phone_number"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String emails = "";
                String phone;
                // When has_phone_number is "1", data1 holds the number. Otherwise the phone is
                // left empty.
                if (hasPhoneNumber.equalsIgnoreCase("1")) {
                    phone = cursor.getString(cursor.getColumnIndex("data1"));
                } else {
                    phone = "";
                }

                // Collect all e-mail addresses of this contact
                String[] projection = {"data1", "data2"};
                // One extra query runs for each phone row, selecting only the emails of this
                // contact_id.
                Cursor emailCursor = homeFragment.getActivity().getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, "contact_id=?",
                                new String[]{String.valueOf(contactId)}, null);
                if (emailCursor.moveToFirst()) {
                    int columnIndex = emailCursor.getColumnIndex("data1");
                    emails = "";
                    // Addresses are joined with nothing between them, so "a@x" and "b@y" become
                    // "a@xb@y".
                    while (!emailCursor.isAfterLast()) {
                        emails = emails + emailCursor.getString(columnIndex) + "";
                        emailCursor.moveToNext();
                    }
                }
                // Each email cursor is closed inside the loop so cursors do not pile up over many
                // contacts.
                emailCursor.close();
                contactsList.add(new KeyValuePair(emails, name, phone));
                Log.d("name>>", name + "  " + phone);
            }
            cursor.close();
            // A new adapter replaces the fragment's adapter, so later item clicks and searches
            // read this list.
            homeFragment.contactsAdapter = new ContactAdapter(homeFragment.getActivity(), contactsList);
            homeFragment.contactList.setAdapter(homeFragment.contactsAdapter);
            app.util.AppUtils.hideProgress();
            homeFragment.swiperefreshlayout.setRefreshing(false);
        }
    }
}
