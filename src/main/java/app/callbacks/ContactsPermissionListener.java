/*
 * On click, it asks for READ_CONTACTS when that permission is missing. Once it is granted, it
 * starts the fragment's ContactLoadTask.
 */
package app.callbacks;

import android.Manifest;
import android.view.View;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Gets permission for contact and loads list if permission already granted
 */
public class ContactsPermissionListener implements View.OnClickListener {
    public final Fragment_Home homeFragment;

    public ContactsPermissionListener(Fragment_Home homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!Fragment_Home.hasPermission(homeFragment, Manifest.permission.READ_CONTACTS)) {
            String[] permissionsList = new String[]{Manifest.permission.READ_CONTACTS};
            Objects.requireNonNull(homeFragment);
            // Request code 1 is the value the fragment's permission result handling receives.
            homeFragment.requestPermissions(permissionsList, 1);
        } else {
            Fragment_Home.ContactLoadTask contactsLoader = homeFragment.new ContactLoadTask();
            // The task is an inner class, so it is created on this fragment instance. It is
            // started with an empty array of lists.
            contactsLoader.execute(new ArrayList[0]);
        }
    }
}
