/*
 * Tests the customer list on the home screen of MainActivity against the API server. open logs a
 * merchant in and waits for the first adapter, and customer adds server-side customers with a
 * balance. reloadWith clears the adapter, fires a reload and waits for a new one. shown and names
 * flatten the nested day and customer lists into one string to compare. The Contacts provider
 * answers the picker's queries. listIn and field reach the filter popup's list and
 * SwipeRefreshLayout's private listener.
 */
package com.cyromex.client.CreditBi.Fragment;

import static com.cyromex.client.CreditBi.MainActivityBackupTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyromex.client.CreditBi.Adapter.Account_Userlist_Adapter;
import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;
import com.google.gson.Gson;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import app.model.ledger.LedgerEntry;
import app.net.model.KeyValuePair;
import app.ui.adapter.ContactAdapter;

/**
 * The customers list of Fragment_Home inside MainActivity, against the API stand-in: load, refresh,
 * search, the five sorts, adding a customer and the contacts picker.
 */
@RunWith(RobolectricTestRunner.class)
public class Fragment_HomeTest {

    /**
     * Set by open and used by the helpers, so open must run before customer, shown, names or
     * reloadWith.
     */
    String merchant;
    MainActivity main;
    Fragment_Home home;

    /** Logs a merchant in on the server, stores the session as the login does and opens the home screen. */
    void open(String mobile) throws Exception {
        AppTestSupport.installProviders();
        merchant = MainActivityBackupTest.logIn(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (Fragment_Home) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // The adapter is assigned when the first get_home reply has been shown.
        AppTestSupport.waitFor(() -> home.adapter != null);
    }

    /** Adds a customer on the server with a credit (amount above 0) or a payment (below 0). */
    String customer(String name, int amount) throws Exception {
        // The mobile number is built from the name's hash, so customers with different names
        // usually get different numbers.
        String id = api("add_customer", "merchant_id", merchant, "name", name, "mobile_code", "+91",
                "mobile_no", "98" + name.hashCode()).getJSONObject("data").getString("id");
        // An amount of 0 leaves the customer without entries; otherwise the sign picks the
        // endpoint, so -100 sends accept_payment with 100.
        if (amount != 0) {
            api(amount > 0 ? "add_credit" : "accept_payment", "merchant_id", merchant, "customer_id", id, "amount", "" + Math.abs(amount));
        }
        return id;
    }

    /** The list as shown: each day's date, then its customers with balance and label. */
    String shown() {
        // Each day becomes "date:" followed by " name ₹amount label" for each of its customers,
        // then ";", e.g. "d: Bala ₹100 Advance Asha ₹250 Due;". An empty list gives "".
        StringBuilder text = new StringBuilder();
        ListView days = home.listaccount;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // Rows are built directly from the adapters with no recycled view, so no layout pass
            // is needed.
            View day = days.getAdapter().getView(i, null, days);
            text.append(((TextView) day.findViewById(R.id.txtdate)).getText()).append(':');
            ListView rows = day.findViewById(R.id.listdaily);
            for (int j = 0; j < rows.getAdapter().getCount(); j++) {
                View row = rows.getAdapter().getView(j, null, rows);
                text.append(' ').append(((TextView) row.findViewById(R.id.txtuname)).getText())
                        .append(' ').append(((TextView) row.findViewById(R.id.txtrs)).getText())
                        .append(' ').append(((TextView) row.findViewById(R.id.txtdue)).getText());
            }
            text.append(';');
        }
        return text.toString();
    }

    String names() {
        // The pattern removes the leading date up to the first colon, each " ₹amount label" and
        // each ";". So "d: Bala ₹100 Advance Asha ₹250 Due;" becomes "Bala Asha". Only the first
        // day's date is removed, so this reads cleanly only when all customers fall on one day.
        return shown().replaceAll("^[^:]*:| ₹\\d+ \\w+|;", "").trim();
    }

    void reloadWith(Runnable action) throws Exception {
        // Without clearing the adapter first, the wait would succeed at once on the old adapter,
        // before the reload reply arrives.
        home.adapter = null;
        action.run();
        AppTestSupport.waitFor(() -> home.adapter != null);
    }

    @Test
    public void listsCustomersByDayRefreshesAndOpensOne() throws Exception {
        open("9100000001");
        assertEquals("", shown());
        assertEquals(View.VISIBLE, home.txtempty.getVisibility());

        String asha = customer("Asha", 250);
        customer("Bala", -100);
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called as a pull would call it.
        final SwipeRefreshLayout.OnRefreshListener pull = field(home.swiperefreshlayout, "mListener");
        reloadWith(pull::onRefresh);
        String day = api("get_home", "merchant_id", merchant).getJSONArray("data").getJSONObject(0).getString("date");
        // Bala, added after Asha, comes first, so the default order is newest first.
        assertEquals(day + ": Bala ₹100 Advance Asha ₹250 Due;", shown());
        assertEquals(View.GONE, home.txtempty.getVisibility());

        customer("Chitra", 0);
        reloadWith(main.imgrefresh::performClick);
        assertEquals("Chitra Bala Asha", names());

        ListView days = home.listaccount;
        // populateItems creates the list's children, so getChildAt can reach the nested day list
        // and then the third row, Asha.
        shadowOf(days).populateItems();
        ListView rows = days.getChildAt(0).findViewById(R.id.listdaily);
        shadowOf(rows).populateItems();
        rows.getChildAt(2).findViewById(R.id.lnclick).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(asha, chat.getStringExtra("customerid"));
        assertEquals("Asha", chat.getStringExtra("name"));
    }

    /** A customer whose photo is null shows the first letter of the name. */
    @Test
    public void aRowWithANullPhotoShowsTheInitial() throws Exception {
        open("9100000009");
        // The JSON sets photo to null explicitly, so the adapter gets a null rather than a missing
        // image URL.
        LedgerEntry ravi = new Gson().fromJson("{\"customer_name\":\"Ravi\",\"net_balance\":\"40\",\"label\":\"Due\",\"photo\":null}", LedgerEntry.class);
        View row = new Account_Userlist_Adapter(main, Collections.singletonList(ravi)).getView(0, null, home.listaccount);
        assertEquals("R", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void searchesAndSortsFiveWays() throws Exception {
        open("9100000002");
        // Balances: Chitra 300 due, Asha 100 due, Dev 50 in advance, Bala 200 due, added in that
        // order.
        customer("Chitra", 300);
        customer("Asha", 100);
        customer("Dev", -50);
        customer("Bala", 200);
        reloadWith(main.imgrefresh::performClick);

        reloadWith(() -> home.searchaccount.setQuery("hit", true));
        // Only Chitra contains "hit", so the search matches anywhere in the name.
        assertEquals("Chitra", names());
        home.searchaccount.setQuery("", false);
        // Clearing the query without submitting it brings back the newest-first order, with no
        // reload awaited.
        assertEquals("Bala Dev Asha Chitra", names());

        // the filter menu's items in their order: name A-Z, Z-A, amount high-low, low-high, newest
        String[] orders = {"Asha Bala Chitra Dev", "Dev Chitra Bala Asha", "Chitra Bala Asha Dev",
                "Dev Asha Bala Chitra", "Bala Dev Asha Chitra"};
        for (int item = 0; item < orders.length; item++) {
            main.imgfilter.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The filter menu opens in its own window, the last root registered, and its ListView
            // is found by searching that window's tree.
            String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
            final ListView menu = listIn(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
            final int position = item;
            reloadWith(() -> menu.performItemClick(null, position, position));
            assertEquals(orders[item], names());
        }
    }

    @Test
    public void addsACustomerAndRefusesAnEmptyNameOrNumber() throws Exception {
        open("9100000003");
        // The button stands above the bottom banner, not over it.
        assertTrue(home.lnfab.getBottom() <= home.getView().findViewById(R.id.lnbannerlayout).getTop());
        home.lnfab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editname);
        EditText phone = dialog.findViewById(R.id.editphone);
        View add = dialog.findViewById(R.id.addcustomer);

        phone.setText("9876501234");
        add.performClick();
        // With the name empty, only the name field gets the error and nothing is sent.
        assertEquals("Required", name.getError());
        name.setText("Ganesh");
        phone.setText("");
        add.performClick();
        assertEquals("Required", phone.getError());
        // A later attempt clears the name's old error once the name is filled in.
        assertNull(name.getError());
        // No customer reached the server from either refused attempt.
        assertEquals(0, api("get_home", "merchant_id", merchant).getJSONArray("data").length());

        phone.setText("7700900123");
        ((CountryCodePicker) dialog.findViewById(R.id.countrypicker)).setCountryForPhoneCode(44);
        add.performClick();
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("home", chat.getStringExtra("from"));
        assertEquals("Ganesh", chat.getStringExtra("name"));
        // After a successful add the dialog is dismissed and the chat for the new customer opens
        // with from=home.
        assertFalse(dialog.isShowing());
        JSONObject added = api("get_customer_statement", "merchant_id", merchant, "customer_id",
                chat.getStringExtra("customerid")).getJSONObject("customer");
        assertEquals("Ganesh +44 7700900123", added.getString("name") + " " + added.getString("mobile_code") + " " + added.getString("mobile_no"));
    }

    /** The phone's contacts, as the contacts provider answers the picker's two queries. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The phone query gets two rows, each with a contact id, a has-number flag, a display
            // name and a formatted number in data1. Any other URI gets an empty cursor with data1
            // and data2 columns.
            if (uri.equals(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", "has_phone_number", "display_name", "data1"});
                phones.addRow(new Object[]{1, "1", "Anil Kumar", "+91 98765 43210"});
                phones.addRow(new Object[]{2, "1", "Bhavna", "+91 91234 56789"});
                return phones;
            }
            return new MatrixCursor(new String[]{"data1", "data2"});
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsPickerAsksPermissionThenFillsNameAndNumber() throws Exception {
        open("9100000004");
        // Registering under the com.android.contacts authority makes ContactsContract URIs resolve
        // to this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        home.lnfab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View contacts = dialog.findViewById(R.id.imgcontact);

        contacts.performClick();
        // Without the permission the first click only asks for it, and no picker dialog is
        // created.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(home.contactsDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.performClick();
        AppTestSupport.waitFor(() -> home.contactsDialog != null);
        assertEquals(2, home.contactList.getAdapter().getCount());
        // "bhav" leaves only Bhavna; picking her fills the name, and the number loses its +91 and
        // spaces, becoming 9123456789.
        home.contactSearch.setQuery("bhav", true);
        AppTestSupport.waitFor(() -> home.contactList.getAdapter().getCount() == 1);
        home.contactList.performItemClick(null, 0, 0);
        assertEquals("Bhavna", home.nameInput.getText().toString());
        assertEquals("9123456789", home.phoneInput.getText().toString());
        assertFalse(home.contactsDialog.isShowing());
    }

    /** The picker takes a phone without contacts, a name with a doubled space and a contact without a name. */
    @Test
    public void contactsPickerTakesNoContactsASpacedNameAndNoName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        // An empty list is set first, so the adapter must build with no contacts.
        list.setAdapter(new ContactAdapter(activity, new ArrayList<KeyValuePair>()));
        ArrayList<KeyValuePair> contacts = new ArrayList<>();
        contacts.add(new KeyValuePair("", "Anil  Kumar", "+91 98765 43210"));
        contacts.add(new KeyValuePair("", null, "+91 90000 00000"));
        final ContactAdapter adapter = new ContactAdapter(activity, contacts);
        list.setAdapter(adapter);
        // The doubled space between Anil and Kumar still gives the two initials AK.
        assertEquals("AK", ((TextView) adapter.getView(0, null, list).findViewById(R.id.initials)).getText().toString());
        // Filtering with a null name in the list must still leave exactly Anil Kumar.
        adapter.filter.filter("kum");
        AppTestSupport.waitFor(() -> adapter.getCount() == 1);
    }

    static ListView listIn(View view) {
        // A depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own runtime class, so a field declared in a
        // superclass is not found and the call throws.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
