/*
 * Shows the merchant's customer accounts in a list, loaded from the "get_home" request keyed by
 * the stored customer id. The list can be searched, sorted and refreshed, and a bottom dialog adds
 * a customer. onCreateView wires every listener and makes the first load. The network callbacks
 * refill the shared accounts and allAccounts lists and replace the list adapter. A background task
 * reads the phone's contacts into a picker dialog. AATKit banner and fullscreen placements are
 * created in onCreateView, attached in onResume and detached in onPause, with a static action
 * counter deciding when the fullscreen ad appears.
 */
package com.cyromex.client.CreditBi.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.cyromex.client.CreditBi.Adapter.Account_list_Adapter;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.ledger.client.main.NavigationListener;
import app.ui.adapter.ContactAdapter;
import app.callbacks.AddCustomerClickListener;
import app.api.DismissDialogListener;
import app.callbacks.ContactItemClickListener;
import app.callbacks.AccountListCallback;
import app.callbacks.ContactSearchListener;
import app.callbacks.ContactsPermissionListener;
import app.callbacks.ContactsRefreshListener;
import app.net.model.KeyValuePair;
import app.model.ledger.DailyLedger;
import app.model.ledger.LedgerResponse;
import app.api.ApiClient;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.api.ResultCallback;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import ui.message.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Fragment_Home extends Fragment {

    /**
     * Both placement ids stay -1 until onCreateView creates the placements. onResume and onPause
     * rely on the fragment lifecycle calling onCreateView first.
     */
    public int bannerPlacementId = -1, fullscreenPlacementId = -1;
    public Dialog addAccountDialog;
    /**
     * This counter is static, so it is shared by all instances and survives re-creation of the
     * fragment. It goes up on every search submit and every tap of the add button. The fullscreen
     * checks test for exactly 3: the fourth and later actions never trigger the ad again.
     */
    public static int actionCount = 0;

    @BindView(R.id.listaccount)
    public ListView listaccount;

    @BindView(R.id.searchaccount)
    public SearchView searchaccount;

    @BindView(R.id.relative)
    public RelativeLayout relative;

    @BindView(R.id.lnfab)
    public LinearLayout lnfab;

    public ImageView closeButton;
    @BindView(R.id.imguser)
    public ImageView imguser;

    @BindView(R.id.txtname)
    public TextView txtname;
    @BindView(R.id.txtemail)
    public TextView txtemail;
    @BindView(R.id.txtempty)
    public TextView txtempty;

    public Account_list_Adapter adapter;
    public NavigationListener navigationListener;
    public View rootView;
    public Context context;
    public NetworkChecker connectivityHelper;

    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swiperefreshlayout;
    /**
     * accounts holds the rows currently shown. allAccounts holds the last full list from
     * "get_home", which is put back when the search text is cleared.
     */
    public List<DailyLedger> accounts = new ArrayList<>();
    public EditText nameInput, phoneInput;
    public CountryCodePicker countryPicker;
    public Button submitButton;
    public boolean isConnected = false;
    public Dialog contactsDialog;

    public SearchView contactSearch;
    public ListView contactList;
    public TextView emptyContactsText;
    public ContactAdapter contactsAdapter;
    public List<DailyLedger> allAccounts = new ArrayList<>();

    @BindView(R.id.connectionBanner)
    public ImageView connectionBanner;

    public Fragment_Home() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run right after inflating, before any @BindView field is touched
        // below.
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, this.rootView);

        AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("com.cyromex.client.CreditBi");

        // AATKit is configured and initialised each time the view is created, with the application
        // object as its delegate.
        AATKit.init(configuration);

        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

        // search_src_text is the SearchView's internal text field. Resources.getFont exists only
        // on API 26 and up, hence the version guard.
        EditText searchViewEditText = (EditText) searchaccount.findViewById(R.id.search_src_text);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            searchViewEditText.setTypeface(getResources().getFont(R.font.sf_bold));
        // Focus goes to the root layout so the search field does not start focused.
        relative.requestFocus();
        // The activity is captured as context because the network callbacks build adapters with it
        // later.
        context = getActivity();

        // the fullscreen ad is shown after the third search or add action
        if (actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }

        // Each pull re-checks the network. When offline, the spinner is stopped here and the list
        // is swapped for the connection banner. When online, loadAccounts stops the spinner once
        // its response arrives.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                connectivityHelper = (new NetworkChecker(getContext()));
                isConnected = connectivityHelper.isNetworkAvailable();
                if (!isConnected) {
                    txtempty.setVisibility(View.GONE);
                    swiperefreshlayout.setRefreshing(false);
                    listaccount.setVisibility(View.GONE);
                    connectionBanner.setVisibility(View.VISIBLE);
                } else {
                    listaccount.setVisibility(View.VISIBLE);
                    connectionBanner.setVisibility(View.GONE);
                    loadAccounts();
                }
            }
        });

        String url = PrefsStore.getImageUrl(getActivity());

        // The profile image is loaded only when the stored URL is non-empty and is not the literal
        // text "null". Otherwise imguser keeps the image from the layout.
        if (!url.equals("") && (!url.equals(null)) && (!url.equals("null"))) {
            AppUtils.getImageLoader(getContext()).asDrawable().load(url).placeholder(R.drawable.ic_account_circle_24dp).into(imguser);
        }

        // The header name and phone are filled only when a customer id is stored.
        if (!PrefsStore.getCId(getActivity()).equals("")) {
            txtname.setText(PrefsStore.getFirstName(getActivity()) + "  ");
            txtemail.setText(PrefsStore.getCountryCode(getActivity()) + "  " + PrefsStore.getNumber(getActivity()));
        }

        searchaccount.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The count rises before the empty check, so submitting an empty query still
                // counts as an action.
                actionCount++;

                if (!query.equals("")) {
                    connectivityHelper = (new NetworkChecker(getContext()));
                    isConnected = connectivityHelper.isNetworkAvailable();
                    if (!isConnected) {
                        Toaster.makeWarning(getActivity(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();

                    } else {
                        // If the search returns no rows, the empty view reads "No Result Found".
                        // Any text change resets it to "No Data Available".
                        txtempty.setText("No Result Found");

                        AppUtils.showProgress(getActivity());

                        ArrayList<FormParam> param = new ArrayList<>();
                        param.add(new FormParam("merchant_id", PrefsStore.getCId(getActivity())));
                        param.add(new FormParam("keyword", query));
                        // The reply goes to AccountListCallback, which is handed this fragment.
                        new ApiClient().runRequest(getActivity(), new AccountListCallback(Fragment_Home.this), param, "search_customer");
                    }
                }

                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                txtempty.setText("No Data Available");
                // Clearing the query restores allAccounts without any network call. accounts then
                // refers to the same list object as allAccounts.
                if (newText.equals("")) {
                    accounts = new ArrayList<>();
                    accounts = allAccounts;
                    adapter = new Account_list_Adapter(context, accounts);
                    listaccount.setAdapter(adapter);
                    AppUtils.hideKeyboard(getActivity());
                }
                return false;
            }

        });


        lnfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionCount++;

                // A new dialog is built on every tap. nameInput, phoneInput, countryPicker,
                // submitButton and closeButton are overwritten with the newest dialog's views.
                addAccountDialog = new Dialog(getActivity());
                addAccountDialog.setContentView(R.layout.dialog_add_account);

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The window's current attributes are copied, then overridden to full width,
                // content height and bottom gravity.
                WindowManager.LayoutParams langlayoutParams = new WindowManager.LayoutParams();
                langlayoutParams.copyFrom(addAccountDialog.getWindow().getAttributes());
                langlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                langlayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                langlayoutParams.gravity = Gravity.BOTTOM;
                addAccountDialog.getWindow().setAttributes(langlayoutParams);
                // The transparent background lets only the layout's own drawing show. The
                // animation style is set through the live attributes object.
                addAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addAccountDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationOne;

                nameInput = (EditText) addAccountDialog.findViewById(R.id.editname);
                phoneInput = (EditText) addAccountDialog.findViewById(R.id.editphone);
                countryPicker = (CountryCodePicker) addAccountDialog.findViewById(R.id.countrypicker);
                submitButton = (Button) addAccountDialog.findViewById(R.id.addcustomer);
                closeButton = (ImageView) addAccountDialog.findViewById(R.id.closedialog);
                ProgressBar progressbar = (ProgressBar) addAccountDialog.findViewById(R.id.progressbar);

                closeButton.setOnClickListener(new DismissDialogListener(addAccountDialog));
                // The contacts button asks for the contacts permission, then opens the picker.
                addAccountDialog.findViewById(R.id.imgcontact).setOnClickListener(new ContactsPermissionListener(Fragment_Home.this));

                // The submit listener receives the whole fragment, whose dialog input fields are
                // public.
                submitButton.setOnClickListener(new AddCustomerClickListener(Fragment_Home.this));

                if (!addAccountDialog.isShowing()) {
                    addAccountDialog.show();
                }
            }
        });

        // The first load uses the same online/offline branch as pull-to-refresh, but there is no
        // spinner to stop.
        connectivityHelper = (new NetworkChecker(getContext()));
        isConnected = connectivityHelper.isNetworkAvailable();

        if (!isConnected) {
            txtempty.setVisibility(View.GONE);
            connectionBanner.setVisibility(View.VISIBLE);
            listaccount.setVisibility(View.GONE);

        } else {
            listaccount.setVisibility(View.VISIBLE);
            connectionBanner.setVisibility(View.GONE);
            loadAccounts();
        }

        return this.rootView;
    }


    /**
     * onPreExecute shows progress. doInBackground reads every phone row from the contacts provider
     * off the main thread. onPostExecute, back on the main thread, builds and shows the picker
     * dialog from the result. The generic parameter arrays are never read.
     */
    public class ContactLoadTask extends AsyncTask<ArrayList<KeyValuePair>, ArrayList<KeyValuePair>, ArrayList<KeyValuePair>> {
        @Override
        public void onPreExecute() {
            AppUtils.showProgress(getActivity());
        }

        @Override
        public void onProgressUpdate(ArrayList<KeyValuePair>[] values) {
        }

        @Override
        public ArrayList<KeyValuePair> doInBackground(ArrayList<KeyValuePair>[] arrays) {
            ArrayList<KeyValuePair> lst = new ArrayList<>();
            // Rows come sorted by display name ascending. The phone URI returns one row per phone
            // entry, so a contact with two numbers yields two pairs.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (phones.moveToNext()) {
                int id = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String hasNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));


                String number = "";
                // The number is read only when HAS_PHONE_NUMBER is "1"; otherwise it stays an
                // empty string.
                if (hasNumber.equalsIgnoreCase("1")) {
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }

                String emailAddress = "";
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE};
                // A second query runs for every phone row, fetching the email rows whose
                // CONTACT_ID matches this row's contact.
                Cursor emails = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                int emailIdIndex = 0;
                emailAddress = "";

                if (emails.moveToFirst()) {
                    emailIdIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                    // Each email row's DATA value is appended to emailAddress in cursor order
                    // until the cursor passes its last row.
                    while (!emails.isAfterLast()) {

                        emailAddress = emailAddress + emails.getString(emailIdIndex) + "";

                        emails.moveToNext();
                    }
                }
                emails.close();
                // The constructor takes email first, then name, then number.
                lst.add(new KeyValuePair(emailAddress, name, number));
                Log.d("name>>", name + "  " + number);

            }
            // The phone cursor is closed only after the loop, when every row has been turned into
            // a pair.
            phones.close();
            return lst;
        }

        @Override
        public void onPostExecute(ArrayList<KeyValuePair> finalPairArrayList) {
            AppUtils.hideProgress();

            Log.d("dialog_opened", "true");
            Log.d("mn13arraylist:", finalPairArrayList.toString());

            contactsDialog = new Dialog(getActivity());
            contactsDialog.setContentView(R.layout.dialog_contact);

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams langlayoutParams = new WindowManager.LayoutParams();
            langlayoutParams.copyFrom(contactsDialog.getWindow().getAttributes());
            langlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            langlayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            langlayoutParams.gravity = Gravity.BOTTOM;
            contactsDialog.getWindow().setAttributes(langlayoutParams);
            contactsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            contactsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationOne;


            contactSearch = contactsDialog.findViewById(R.id.Contact_searchbar);
            contactList = contactsDialog.findViewById(R.id.mobilenumber);
            emptyContactsText = contactsDialog.findViewById(R.id.txtnocontacts);

            // The adapter starts with the full loaded list. contactList shows txtnocontacts
            // whenever that adapter is empty.
            contactsAdapter = new ContactAdapter(getActivity(), finalPairArrayList);
            contactList.setAdapter(contactsAdapter);

            contactList.setEmptyView(emptyContactsText);

            EditText contactSearchViewEditText = (EditText) contactSearch.findViewById(R.id.search_src_text);
            ImageView searchClose = (ImageView) contactSearch.findViewById(R.id.search_close_btn);

            // Both the font and the 15sp text size are applied only on API 26 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                contactSearchViewEditText.setTypeface(getResources().getFont(R.font.sf_bold));
                contactSearchViewEditText.setTextSize(15);
            }

            // The search listener and the click listener get the same loaded list; a click reads
            // its row from the adapter's list as the search left it.
            contactSearch.setOnQueryTextListener(new ContactSearchListener(Fragment_Home.this,finalPairArrayList));
            // This replaces the home list's pull-to-refresh listener. Once the contacts dialog has
            // opened, pulling the home list runs ContactsRefreshListener instead of the listener
            // set in onCreateView.
            swiperefreshlayout.setOnRefreshListener(new ContactsRefreshListener(Fragment_Home.this));
            contactList.setOnItemClickListener(new ContactItemClickListener(Fragment_Home.this,finalPairArrayList));

            if (!contactsDialog.isShowing()) {
                contactsDialog.show();
            }

        }
    }

    /**
     * Posts merchant_id and sort_type to "sort_get_home" and shows the returned rows. accounts is
     * reset to an empty list first, so a failure or unparsable reply shows an empty list.
     * allAccounts is not touched: clearing the search afterwards brings back the unsorted list
     * from the last "get_home".
     */
    public void loadSortedAccounts(String sortType) {
        AppUtils.showProgress(getActivity());
        ArrayList<FormParam> loadSortedAccountsParams = new ArrayList<>();
        loadSortedAccountsParams.add(new FormParam("merchant_id", PrefsStore.getCId(getActivity())));
        loadSortedAccountsParams.add(new FormParam("sort_type", sortType));
        new ApiClient().runRequest(getActivity(), new ResultCallback() {
            @Override
            public void onResult(String response) {
                accounts = new ArrayList<>();
                AppUtils.hideProgress();

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.optBoolean("success");
                    String messsage = jObj.optString("msg");
                    if (isSuccess) {
                        Gson gson = new Gson();
                        LedgerResponse ledgerResponse = gson.fromJson(response, LedgerResponse.class);
                        accounts = ledgerResponse.getData();

                    } else {
                        Toaster.makeAlert(getActivity(), "" + messsage, Toast.LENGTH_LONG, true).show();
                    }

                } catch (Exception e) {
                    Toaster.makeAlert(getActivity(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
                    e.printStackTrace();
                }

                adapter = new Account_list_Adapter(context, accounts);
                listaccount.setAdapter(adapter);
                AppUtils.hideKeyboard(getActivity());
            }
        }, loadSortedAccountsParams, "sort_get_home");
    }


    /**
     * Posts merchant_id to "get_home". On success, both accounts and allAccounts take the returned
     * rows and a new adapter is set. On failure, the previous adapter keeps showing its earlier
     * rows, even though accounts now refers to a fresh empty list.
     */
    public void loadAccounts() {
        Log.e("TAG", "GetHome: " + PrefsStore.getCId(getActivity()));

        AppUtils.showProgress(getContext());
        ArrayList<FormParam> params = new ArrayList<>();
        params.add(new FormParam("merchant_id", PrefsStore.getCId(getActivity())));

        new ApiClient().runRequest(getActivity(), new ResultCallback() {
            @Override
            public void onResult(String response) {
                accounts = new ArrayList<>();
                AppUtils.hideProgress();

                try {
                    // The spinner is stopped before parsing, so it stops even when the reply is
                    // not valid JSON. Parse errors are only logged.
                    swiperefreshlayout.setRefreshing(false);
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.optBoolean("success");

                    jObj.optString("msg");
                    if (isSuccess) {
                        Gson gson = new Gson();
                        LedgerResponse ledgerResponse = gson.fromJson(response, LedgerResponse.class);
                        accounts = ledgerResponse.getData();
                        allAccounts = ledgerResponse.getData();

                        adapter = new Account_list_Adapter(context, accounts);
                        listaccount.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "onAsyncTaskComplete111: " + e.getMessage());
                }
                // The empty view is attached after every response, whether or not it succeeded.
                listaccount.setEmptyView(txtempty);
            }
        }, params, "get_home");
    }


    /**
     * Below API 23 permissions are granted at install time, so only newer versions need checking.
     */
    public static boolean hasPermission(Fragment_Home fragment, String permission) {
        // Returns true when the permission is granted. The fragment must be attached, because
        // getContext() supplies the context for the check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationListener, or the cast throws. It is told
        // "home" on every attach.
        this.navigationListener = (NavigationListener) activity;
        this.navigationListener.onFragmentSelected("home");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and only a denial shows a toast. An empty result
        // array, as when the request is cancelled, shows nothing.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "You denied permission.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // The banner view is added to lnbannerlayout on each resume. It must be removed again in
        // onPause, because adding a view that already has a parent throws.
        FrameLayout bannerLayout = (FrameLayout) rootView.findViewById(R.id.lnbannerlayout);

        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerLayout.addView(bannerView, layoutParams);
        AATKit.startPlacementAutoReload(bannerPlacementId);

        // AATKit is told about the activity's resume after the banner is attached and reloading.
        AATKit.onActivityResume(getActivity());

        // This repeats the onCreateView check, so returning to the screen at exactly three actions
        // also shows the fullscreen ad.
        if (actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Auto-reload stops before the banner is detached. The parent check skips removal when the
        // view was never attached.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);

        if(bannerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            parent.removeView(bannerView);
        }

        AATKit.onActivityPause(getActivity());
        super.onPause();
    }
}
