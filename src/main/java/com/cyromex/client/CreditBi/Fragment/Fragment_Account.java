/*
 * Runs an account screen that shows the stored user's name, number and photo, keeps a currency
 * choice, toggles a reminder, opens the profile, password, purpose and statement screens, and
 * downloads a statement file for a chosen date range. onCreateView binds the views, sets up the
 * AATKit banner and fullscreen placements, wires the row, switch and spinner listeners, and posts
 * the first get_merchant_statement request. onResume attaches the banner and refreshes the user
 * details, and onPause detaches the banner again. Each row click except the download row, and each
 * switch click, adds one to the static Fragment_Home.actionCount. The download path runs a
 * permission check, a network check, the date dialog, the download_statement request and then
 * FileDownloadTask, which saves the returned file under external storage.
 */
package com.cyromex.client.CreditBi.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.UserPage.Account_Staement;
import com.cyromex.client.CreditBi.UserPage.Change_Password;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;
import com.cyromex.client.CreditBi.UserPage.Profile;

import app.ledger.client.main.NavigationListener;
import app.api.ApiClient;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.api.ResultCallback;
import app.callbacks.AccountCallback;
import app.callbacks.DateSetListener;
import app.callbacks.SwitchCallback;
import app.image.request.RequestBuilder;
import app.net.model.ledger.LedgerEntry;
import app.net.model.ledger.LedgerListResponse;
import app.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;


import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Keeps its screen state in public fields that the listeners, the inner tasks and the callbacks
 * created here all share.
 */
public class Fragment_Account extends Fragment {

    /**
     * Both permissions are requested together. The click check needs every one of them granted,
     * while onRequestPermissionsResult looks only at the first result, which is
     * READ_EXTERNAL_STORAGE.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * These views are filled by ButterKnife.bind in onCreateView and stay null before that call.
     */
    @BindView(R.id.numberOfCardsText)
    public TextView txtnoofc;
    @BindView(R.id.ln_profile)
    public LinearLayout lnprofile;
    @BindView(R.id.ln_account_sta)
    public LinearLayout lnaccountsta;
    @BindView(R.id.ln_backUp)
    public LinearLayout lnbackUp;
    @BindView(R.id.txt_txt_txt_name)
    public TextView txtname;
    @BindView(R.id.txt_number)
    public TextView txtnumber;
    @BindView(R.id.ln_change_password)
    public LinearLayout lnchangepass;
    @BindView(R.id.switchButton)
    public Switch switchButton;
    @BindView(R.id.txt_ad_price)
    public TextView txtadprice;
    @BindView(R.id.txt_type)
    public TextView txttype;
    @BindView(R.id.ln_manage_purpose)
    public LinearLayout lnmanagepurpose;
    @BindView(R.id.ln_dowload)
    public LinearLayout lndowload;
    @BindView(R.id.img_user)
    public CircleImageView imguser;
    @BindView(R.id.spn_currency)
    public Spinner spncurrency;

    /**
     * This class reads accountModel but never assigns it. While it is null, the statement row does
     * nothing and a currency change leaves the balance text alone.
     */
    public LedgerListResponse accountModel;

    /**
     * A new checker is built before each check, and isConnected holds only the result of the
     * latest one.
     */
    public NetworkChecker networkChecker;
    public boolean isConnected = false;
    /**
     * downloadStatement dismisses this dialog in its response callback, so it relies on
     * showDateRangeDialog having run first.
     */
    public Dialog dialog;
    public EditText startDateInput;
    public EditText endDateInput;
    public NavigationListener navigator;
    /**
     * downloadStatement sets this before starting FileDownloadTask, which reads it to place the
     * saved file.
     */
    public String downloadDir;
    public View rootView;

    /**
     * These stay -1 until onCreateView creates the placements. onResume and onPause then use the
     * banner id to attach and detach its view.
     */
    public int fullscreenPlacementId = -1;
    public int bannerPlacementId = -1;

    /**
     * The order of this list is the spinner's position order, so selectedCurrencyIndex and each
     * onItemSelected position index into it.
     */
    public ArrayList<String> currencies = new ArrayList<>();
    public List<LedgerEntry> accountList=new ArrayList<>();
    /**
     * The value is -1 until the spinner reports a selection, so no dropdown row is highlighted
     * before then.
     */
    public int selectedCurrencyIndex=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        // Must run before any bound field below is touched, or the listeners would be set on null
        // views.
        ButterKnife.bind(this, rootView);
        // The host activity must implement NavigationListener, or this cast throws.
        navigator = ((NavigationListener) getActivity());
        navigator.onFragmentSelected("account");

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Register BroadcastReceiver to know when download is complete
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The configuration is built and handed to AATKit.init before the placement calls below
        // ask the kit for placement ids.
        AATKitConfiguration configuration = new AATKitConfiguration( MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());

        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("com.cyromex.client.CreditBi");

        AATKit.init(configuration);

        // Both ids are kept in fields so that onResume and onPause can reach the same placements
        // later.
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);

        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
        // the fullscreen ad is shown after the third counted action, as on the other screens
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }

        // This adds one to the counter and then runs the download row's listener through
        // performClick. Both rows therefore share one permission, network and date flow, and the
        // action is counted once, because the download listener itself does not count.
        lnbackUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                lndowload.performClick();
            }
        });

        lnaccountsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                // The statement screen is opened only when there is a model to pass along in the
                // intent.
                if (accountModel != null) {
                    Intent intent = new Intent(getActivity(), Account_Staement.class);
                    intent.putExtra("accountmodel", accountModel);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        lnmanagepurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                Intent intent = new Intent(getActivity(), Manage_Purpose.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        lndowload.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View v) {


                androidx.fragment.app.FragmentActivity activity = getActivity();

                // Below API 23, or when there is no activity, the loop is skipped and
                // hasPermissions stays true. Otherwise the loop stops at the first permission that
                // is not granted.
                String[] permissions = STORAGE_PERMISSIONS;
                boolean hasPermissions = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
                    for (String p : permissions) {
                        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                            hasPermissions = false;
                            break;
                        }
                    }
                }
                if (!hasPermissions) {
                    // Because the fragment's own requestPermissions is used, the answer comes back
                    // to this fragment's onRequestPermissionsResult with request code 200.
                    requestPermissions(STORAGE_PERMISSIONS, 200);
                } else {
                    Log.v("MainActivity", "download() Method HAVE PERMISSIONS ");
                    networkChecker = new NetworkChecker(getContext());
                    isConnected = networkChecker.isNetworkAvailable();

                    if (!isConnected) {
                        es.dmoral.toasty.Toasty.warning(getContext(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        showDateRangeDialog();


                    }}
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                // When the click listener runs, the switch has already toggled, so isChecked gives
                // the new state the user chose.
                boolean on = ((Switch) v).isChecked();
                Log.d("mn13checkde:", String.valueOf(on));

                networkChecker = new NetworkChecker(getContext());
                isConnected = networkChecker.isNetworkAvailable();
                if (!isConnected) {
                    es.dmoral.toasty.Toasty.warning(getContext(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                } else {
                    // The checked state maps to a reminder_status of 1 and the unchecked state to
                    // 0, which setOnOffCouponReminderRequest sends as text.
                    int status = 0;
                    if (on) {
                        status = 1;
                    }

                    setOnOffCouponReminderRequest(status);
                }


            }
        });


        // This saved value is used only further down, to choose the spinner's starting position.
        // INR is the default when nothing is stored.
        String selCurrency = getActivity().getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("currency","INR");
        currencies.add("INR");
        currencies.add("Euro");
        currencies.add("USD");
        currencies.add("AED");

        // The anonymous adapter restyles both the closed spinner view and each dropdown row while
        // keeping ArrayAdapter's item binding.
        ArrayAdapter adapter =new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, currencies)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                super.getDropDownView(position, null, parent);

                // The cast works only because item_spinner's root is a TextView. ArrayAdapter
                // given only a layout resource needs a TextView root and throws otherwise.
                TextView dTv = (TextView) super.getDropDownView(position, convertView, parent);

                dTv.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Below API 26 the typeface is set to null, which gives the default one. If
                // loading the font throws, the catch falls back to the default typeface in normal
                // style.
                try {
                    // getFont needs API 26, as in getView below.
                    dTv.setTypeface(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getResources().getFont(R.font.sf_regular) : null)  ;

                }
                catch (Exception exc){
                    dTv.setTypeface(null, Typeface.NORMAL);
                }
                // If this is the selected item position
                if (position == selectedCurrencyIndex) {
                    dTv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    dTv.setTextColor(Color.WHITE);
                }
                else {
                    dTv.setBackgroundColor(Color.WHITE);
                    dTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }


                return dTv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView v = (TextView) super.getView(position, convertView, parent);

                v.setTextColor(getResources().getColor(R.color.text_black_first));
                try {
                    v.setTypeface(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getResources().getFont(R.font.sf_regular) : null)  ;

                }
                catch (Exception exc){
                    v.setTypeface(null, Typeface.NORMAL);
                }

                // setPadding takes raw pixels, so the 100 on the right is not scaled for screen
                // density.
                v.setGravity(Gravity.CENTER);
                v.setPadding(10,5,100,5);

                return v;
            }
        };
        spncurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored so that getDropDownView highlights this row the next time
                // the dropdown opens.
                selectedCurrencyIndex = position;
                // Each list entry matches exactly one branch. For example, position 2 holds "USD",
                // fails the first two contains checks and stores "USD".
                if (currencies.get(position).toString().contains("INR")) {
                    PrefsStore.setCurrency(getActivity(), "INR");
                } else if (currencies.get(position).toString().contains("Euro")) {
                    PrefsStore.setCurrency(getActivity(), "Euro");
                } else if (currencies.get(position).toString().contains("USD")) {
                    PrefsStore.setCurrency(getActivity(), "USD");
                } else if (currencies.get(position).toString().contains("AED")) {
                    PrefsStore.setCurrency(getActivity(), "AED");
                }


                // The balance text is rebuilt with the symbol AppUtils.getCurrencySymbol returns,
                // after the new currency was stored above. An empty net balance leaves the old
                // text in place.
                if(null != accountModel){
                    if(!accountModel.getNetBalance().equals("")){
                        txtadprice.setText(AppUtils.getCurrencySymbol(getActivity()) +accountModel.getNetBalance());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is set before the adapter, so the starting selection also goes through
        // onItemSelected. A saved "usd" matches index 2 under equalsIgnoreCase. A value that
        // matches nothing leaves position 0, INR.
        spncurrency.setAdapter(adapter);
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).toString().equalsIgnoreCase(selCurrency)) {
                spncurrency.setSelection(i);
            }
        }



        lnprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                Intent intent = new Intent(getActivity(), Profile.class);
                intent.putExtra("from", "profile");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        lnchangepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Home.actionCount = Fragment_Home.actionCount +1;

                Intent intent = new Intent(getActivity(), Change_Password.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // The first statement fetch runs only when online. It sends the stored customer id as
        // merchant_id and next_id as "0", and AccountCallback gets this fragment to act on the
        // reply.
        networkChecker = new NetworkChecker(getContext());
        isConnected = networkChecker.isNetworkAvailable();
        if (!isConnected) {
            es.dmoral.toasty.Toasty.warning(getActivity(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
        } else {
            AppUtils.showProgress(getActivity());

            Log.e("MainActivity", "Get_Account: " + PrefsStore.getCId(getActivity()));

            ArrayList<FormParam> formParams = new ArrayList();
            formParams.add(new FormParam("merchant_id", PrefsStore.getCId(getActivity())));
            formParams.add(new FormParam("next_id", "0"));
            ApiClient apiClient = new ApiClient();
            apiClient.runRequest(getActivity(), new AccountCallback(this), formParams, "get_merchant_statement");

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner view is added to fragment_container at the bottom centre on each resume.
        // onPause removes it from its parent so this addView does not fail because the view
        // already has a parent.
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.fragment_container);
        View adView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        layout.addView(adView, layoutParams);

        AATKit.startPlacementAutoReload(bannerPlacementId);

        // This call is paired with AATKit.onActivityPause in onPause, so the kit follows the
        // screen's visibility.
        AATKit.onActivityResume(getActivity());

        // This is the same third-action check as in onCreateView. Coming back from a screen
        // opened by a counted click can therefore show the fullscreen ad.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }


        String imageUrl = PrefsStore.getImageUrl(getActivity());
        // The photo loads only when the stored url is non-empty and is not the text "null".
        // Otherwise the image view keeps whatever it already shows.
        if (!imageUrl.equals("") && !imageUrl.equals(null) && !imageUrl.equals("null")) {
            // The builder comes from the loader that AppUtils supplies for this context.
            // profile_default is shown while the photo loads.
            com.bumptech.glide.RequestBuilder requestBuilder = AppUtils.getImageLoader(getContext()).asDrawable();
            // the image url is set as the request's model
            requestBuilder.load(imageUrl);
            ((RequestBuilder) requestBuilder).placeholder(R.drawable.profile_default).into(imguser);
        }

        // The name and number are filled only when a customer id is stored, with two spaces
        // appended to the name and set between country code and number.
        if (!PrefsStore.getCId(getActivity()).toString().equals("")) {
            txtname.setText((PrefsStore.getFirstName(getActivity())) + "  ");
            txtnumber.setText((PrefsStore.getCountryCode(getActivity())) + "  " + PrefsStore.getNumber(getActivity()));
        }

    }


    @Override
    public void onPause() {
        // Reload stops before the view is detached, so the hidden banner does not keep fetching
        // ads while paused.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View adView = AATKit.getPlacementView(bannerPlacementId);
        if (adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        AATKit.onActivityPause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This unregisters the receiver that onCreateView registered on the same activity, which
        // keeps the pair balanced.
        super.onDestroy();

        //Don't forget to unregister the ACTION_DOWNLOAD_COMPLETE receiver
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /**
     * The receiver reads EXTRA_DOWNLOAD_ID, which is -1 when it is absent, and shows the
     * completion toast only when that id equals 0.
     */
    public BroadcastReceiver downloadReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (0L == id){
                es.dmoral.toasty.Toasty.custom(getContext(), "Download Completed", getResources().getDrawable(R.drawable.download_done),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.black),
                        Toast.LENGTH_SHORT,
                        true, true)
                        .show();
            }
        }
    } ;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, such as from a cancelled request, or a denied first permission
        // does nothing. The date dialog opens only for request code 200, and only after the
        // network check passes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            networkChecker = new NetworkChecker(getContext());
            isConnected = networkChecker.isNetworkAvailable();
            if (!isConnected) {
                es.dmoral.toasty.Toasty.warning(getContext(), "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
            } else {
                if(requestCode == 200){
                    showDateRangeDialog();
                }

            }


        }
    }

    /**
     * Copies the url passed as the first execute argument into downloadDir under fileName, in
     * 1024-byte chunks. Exceptions are printed and not rethrown; the task then returns null instead
     * of the saved file.
     */
    public class FileDownloadTask extends AsyncTask {

        public String fileName;
        public FileDownloadTask(String fileName) {
            this.fileName = fileName;
        }

        /**
         * execute(new String[]{url}) passes that array as the varargs array itself, so p1's
         * runtime type is String[] and the cast holds.
         */
        @Override
        public Object doInBackground(Object[] p1) {
            String url = ((String[]) p1)[0];
            try {
                URL fileUrl = new URL(url);
                URLConnection conection = fileUrl.openConnection();
                conection.connect();
                // The connection is used only to read the content length. The bytes come from a
                // second stream opened by fileUrl.openStream.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(fileUrl.openStream());
                try {
                    Log.e("fileName","fileName"+fileName);
                    // The file name comes from the caller, and the directory from downloadDir as
                    // set by downloadStatement.
                    java.io.File f = new java.io.File(downloadDir, fileName);
                    FileOutputStream out = new FileOutputStream(f);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is bytes read times 100 over the length. For example, 512
                        // of 2048 bytes gives 25. A length of 0 throws ArithmeticException, which
                        // the inner catch prints, and the task returns null.
                        publishProgress(new String[]{""+(int)(total*100/lenghtOfFile)});
                        out.write(data, 0, count);
                    }

                    out.flush();
                    out.close();
                    input.close();
                    return f;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object output) {
            // A null result means one of the catches ran, so the user sees the error toast instead
            // of "File Saved".
            if (output == null) {
                es.dmoral.toasty.Toasty.error(getContext(), "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
            } else {
                es.dmoral.toasty.Toasty.normal(getContext(), "File Saved").show();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Values arrive as the String[] that publishProgress built in doInBackground, so this
            // cast holds.
            super.onProgressUpdate((String[]) values);
        }
    }

    /**
     * Opens an HTTP connection to the given url and returns a buffered stream over its body when
     * the response code is 200, or null otherwise. IOExceptions are printed and not rethrown.
     */
    public class StreamOpenTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] p1) {
            String url = ((String[]) p1)[0];
            BufferedInputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                URL statementUrl = new URL(url);
                inputStream = null;
                connection = (HttpURLConnection) statementUrl.openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(connection.getInputStream());

                }
            } catch (IOException error) {
                error.printStackTrace();
            }

            return inputStream;
        }

        @Override
        public void onPostExecute(Object ins) {
            InputStream input = (InputStream) ins;
        }
    }


    /**
     * The picker opens on today's date. DateSetListener is given the field to fill, and the submit
     * button later parses that field's text.
     */
    public void openDatePicker(EditText edt){
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also the month form DatePickerDialog expects, so
        // no adjustment is needed.
        int year = c.get(Calendar.YEAR); // current year
        int month = c.get(Calendar.MONTH); // current month
        int day = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),R.style.DatePickerDialogTheme, new DateSetListener(edt), year, month, day);
        datePickerDialog.show();
    }

    /**
     * Shows progress and posts merchant_id, start_date and end_date to download_statement. The
     * callback hides the progress, closes the date dialog and, on success, saves the file whose
     * url comes back in data.
     */
    public void downloadStatement(String sDate, String eDate) {
        AppUtils.showProgress(getActivity());

        Log.e("MainActivity", "Dowload_Statement: " +PrefsStore.getCId(getActivity()));
        Log.e("MainActivity", "Dowload_Statement: " + sDate);
        Log.e("MainActivity", "Dowload_Statement: " + eDate);

        ArrayList<FormParam> list = new ArrayList();
        list.add(new FormParam("merchant_id", PrefsStore.getCId(getActivity())));
        list.add(new FormParam("start_date", sDate));
        list.add(new FormParam("end_date", eDate));
        new ApiClient().runRequest(getActivity(), new ResultCallback() {
            @Override
            public void onResult(String response) {
                AppUtils.hideProgress();
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    String msg = jsonObject.optString("msg");

                    if (success) {
                        String date = "";

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm");
                            date = df.format(new Date());
                        }
                        // getString throws when data is missing. The outer catch then logs the
                        // error, and no download starts.
                        String url = jsonObject.getString("data");

                        new StreamOpenTask().execute(new String[]{url});
                        if(!url.equals("")){
                            // mkdirs also creates any missing parent folders, so the
                            // CreditBi/Media/Document path exists before the task writes into it.
                            downloadDir =  Environment.getExternalStorageDirectory() + "/CreditBi/Media/Document/";

                            java.io.File file = new java.io.File(downloadDir);
                            if (!file.exists()) file.mkdirs();
                            Log.d("LLL_a_path",file.getAbsolutePath());
                            // The file name is the text after the last slash. For example,
                            // ".../files/st_12.pdf" gives "st_12.pdf". A url with no slash gives
                            // lastIndexOf -1, plus 1 is 0, so the whole string is used.
                            new FileDownloadTask(url.substring(url.lastIndexOf('/')+1, url.length())).execute(new String[]{url});

                        }
                    } else {
                        // optString returns "" when msg is absent, so the error toast then shows
                        // empty text.
                        es.dmoral.toasty.Toasty.error(getActivity(), msg + "", Toast.LENGTH_LONG, true).show();
                    }
                } catch (Exception e) {
                    Log.d("qazerror", e.toString());
                    e.printStackTrace();
                }

            }
        }, list, "download_statement");

    }

    /**
     * Each call builds a new dialog and overwrites the dialog and date field references that the
     * listeners and downloadStatement use.
     */
    public final void showDateRangeDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_date_range);

        startDateInput = dialog.findViewById(R.id.start_edt_date);
        endDateInput = dialog.findViewById(R.id.end_edt_date);
        Button submitButton=dialog.findViewById(R.id.retry_button);

        ImageView closeIcon;
        closeIcon = dialog.findViewById(R.id.close);
        // With TYPE_NULL the soft keyboard does not edit these fields, so their text is meant to
        // come from the date picker opened on click.
        startDateInput.setInputType(InputType.TYPE_NULL);
        endDateInput.setInputType(InputType.TYPE_NULL);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The window is set to full width and content height, and the transparent background lets
        // the layout's own background show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        startDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(startDateInput);
            }
        });
        endDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(endDateInput);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                 Date date1=null;
                String myDate = startDateInput.getText().toString();
                String pattern="yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                // Text that does not fit the pattern, including an empty string, throws
                // ParseException here. date1 then stays null, and the swap below is skipped.
                try {
                    date1 = simpleDateFormat.parse(myDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

               Date date2=null;
                String myDate2 = endDateInput.getText().toString();

                try {
                    date2 = simpleDateFormat.parse(myDate2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the start date picked is later than the end date, the two field texts are
                // swapped. This way start_date never falls after end_date in the request. Both
                // fields are parsed with the yyyy-MM-dd pattern; an empty one is sent as it is, and the
                // server's refusal is shown.
                if (date1 != null && date2 != null && date1.after(date2)) { //date1 after date2
                    downloadStatement( endDateInput.getText().toString(), startDateInput.getText().toString());
                }
                else {
                    downloadStatement( startDateInput.getText().toString(), endDateInput.getText().toString());
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends the stored customer id as user_id and the 0 or 1 status as text to set_reminder.
     * SwitchCallback is given this fragment and the status.
     */
    private void setOnOffCouponReminderRequest(int status) {
        ArrayList<FormParam> list = new ArrayList();
        list.add(new FormParam("user_id", PrefsStore.getCId(getActivity())));
        list.add(new FormParam("reminder_status", status + ""));

        new ApiClient().runRequest(getActivity(), new SwitchCallback(this, status), list, "set_reminder");



    }
}
