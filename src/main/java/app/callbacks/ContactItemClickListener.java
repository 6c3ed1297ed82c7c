/*
 * Fills the add customer form from a tapped contact and then closes the contacts dialog. The
 * contact's key goes into the name field. Its value, with "+91" prefixes and spaces removed, goes
 * into the phone field.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import java.util.ArrayList;

/**
 * Fills the add customer form from a picked contact
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    public final Fragment_Home homeFragment;
    public final ArrayList contacts;

    public ContactItemClickListener(Fragment_Home homeFragment, ArrayList contacts) {
        this.homeFragment = homeFragment;
        this.contacts = contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current contacts list, which search may have narrowed,
        // not the list passed to the constructor.
        homeFragment.nameInput.setText(homeFragment.contactsAdapter.contacts.get(position).key);

        String phone = "";
        if (!homeFragment.contactsAdapter.contacts.get(position).value.equals("")) {
            phone = homeFragment.contactsAdapter.contacts.get(position).value;
            phone.replace("+91", "").replace("+ 91", "").replace(" ", "");
        }

        // Example: "+91 98765 43210" loses "+91" to become " 98765 43210", then loses its spaces
        // to become "9876543210". An empty value stays "".
        phone = phone.replace("+91", "").replace("+ 91", "").replace(" ", "");
        homeFragment.phoneInput.setText("" + phone);

        // Dismissed only when it is still showing.
        if (homeFragment.contactsDialog.isShowing())
            homeFragment.contactsDialog.dismiss();
    }
}
