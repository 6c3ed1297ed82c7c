/*
 * Lets the user send one customer a monthly statement, a mini statement or a WhatsApp payment
 * reminder, with banner and fullscreen ad placements around that. onCreate reads the phone number,
 * customer id and statement from the launching intent, works out the current month and year, and
 * wires the three rows. Both statement rows first need storage permissions and a network
 * connection. If a permission request is answered, onRequestPermissionsResult replays the tapped
 * row by its request code. The shared Fragment_Home.actionCount counter, raised on each statement
 * tap, decides when the fullscreen ad is shown, and the banner view is attached in onResume and
 * detached in onPause.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.util.AppUtils;
import com.shared.common.util.CommonUtils;
import app.model.statement.StatementSummary;
import app.api.FormParam;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.network.callbacks.DocumentDownloadCallback;
import app.network.callbacks.DocumentUrlCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for sending one customer their statement: a monthly statement, a mini statement, or a
 * payment reminder message. The reminder row is shown only for a statement whose label is
 * "Due" (the customer owes) and whose net balance is above zero.
 */
public class Send_To_Customer extends GlobalActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.lnrmini)
    public LinearLayout lnrmini;
    @BindView(R.id.lnrmon)
    public LinearLayout lnrmon;
    @BindView(R.id.lnrname)
    public LinearLayout lnrname;
    /**
     * Stays -1 until AATKit.createPlacement runs in onCreate; onPause and onResume use
     * bannerPlacementId, so they rely on onCreate having run first.
     */
    public int bannerPlacementId = -1;
    public int fullscreenPlacementId = -1;

    public Retrofit retrofit;
    public String downloadDir;
    public boolean connected = false;
    public NetworkChecker networkHelper;
    /**
     * All start as empty text. onCreate fills phoneNumber and customerId from intent extras
     * (getStringExtra gives null when an extra is missing), month and year from the clock, and
     * dueAmount only in the branch that shows the reminder row.
     */
    public String phoneNumber = "", month = "", year = "", dueAmount = "", customerId = "", spareText = "", documentUrl = "";
    public StatementSummary statement;

    /**
     * Listens for DownloadManager completion broadcasts for the whole life of the screen, from
     * registration in onCreate to unregistration in onDestroy.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id defaults to -1 when the extra is absent; the progress dialog is hidden only
            // when the id equals 0, and any other id leaves it as it is.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == 0L) {
                AppUtils.hideProgress();
            }
        }
    };
    /**
     * Storage read and write permissions are requested together before either statement download,
     * and both must be granted for the download to go ahead.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns false at the first permission not granted. Below Android 6.0 (API 23), where
     * permissions come with the install, or with a null context, it returns true without checking;
     * an empty array also yields true.
     */
    static public boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_customer);
        ButterKnife.bind(this, getWindow().getDecorView());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.true_white), PorterDuff.Mode.SRC_IN);
        // Paired with unregisterReceiver in onDestroy, so completions are seen while the screen
        // exists, not only while it is visible.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // AATKit is configured and initialised on every onCreate of this screen, and both
        // placements are created here before onResume needs bannerPlacementId.
        final AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("YOUR_ALTERNATIVE_BUNDLE_ID");

        AATKit.init(configuration);
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

        // actionCount is a static counter shared with Fragment_Home and raised by each
        // statement-row tap; the fullscreen ad shows only while it equals exactly 3, so at 2 or 4
        // it is skipped.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }

        Calendar cal = Calendar.getInstance();
        // MMMM gives the full month name in the device's default locale (for example "March" in
        // English), and that text is what goes out as month_name; yyyy gives the four-digit year.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        month = month_date.format(cal.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        year = dateFormat.format(cal.getTime());
        Log.d("mn13month:", month.toString()+"23");
        phoneNumber = getIntent().getStringExtra("phonenumber");

        customerId = getIntent().getStringExtra("cust_id");
        // The reminder row stays hidden and dueAmount stays "" in three cases: no "Statement"
        // extra, a label other than "Due" (any case), or a balance of zero or less. getNetBalance
        // must hold a number that parseDouble accepts.
        statement = (StatementSummary) getIntent().getSerializableExtra("Statement");
        if (statement != null) {
            if (statement.getLabel().equalsIgnoreCase("Due")) {
                if (Double.parseDouble(statement.getNetBalance()) > 0) {
                    lnrname.setVisibility(View.VISIBLE);
                    // The balance text is kept as received, for example "150.50", and later
                    // follows the currency symbol in the reminder message.
                    dueAmount = statement.getNetBalance().toString();
                } else {
                    lnrname.setVisibility(View.GONE);
                }
            } else {
                lnrname.setVisibility(View.GONE);
            }
        } else {
            lnrname.setVisibility(View.GONE);
        }


        Log.d("mn13phonenumber", phoneNumber + "::");
        lnrmon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted on every tap, before the permission and network checks, so taps that end
                // in a permission dialog or a warning also move the counter toward the fullscreen
                // ad.
                Fragment_Home.actionCount++;
                if (!hasPermissions(Send_To_Customer.this, PERMISSIONS)) {
                    // Request code 201 marks the monthly row; onRequestPermissionsResult sends any
                    // code other than 200 back to this row.
                    androidx.core.app.ActivityCompat.requestPermissions(Send_To_Customer.this, PERMISSIONS, 201);
                } else {
                    networkHelper = new NetworkChecker(Send_To_Customer.this);
                    connected = networkHelper.isConnected();
                    if (!connected) {
                        es.dmoral.toasty.Toasty.warning(Send_To_Customer.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        networkHelper = new NetworkChecker(Send_To_Customer.this);
                        connected = networkHelper.isConnected();
                        if (!connected) {
                            es.dmoral.toasty.Toasty.warning(Send_To_Customer.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                        } else {
                            // The request is sent only when the number is neither empty nor the
                            // literal text "null"; otherwise the tap shows nothing.
                            if (!phoneNumber.equals("") && !phoneNumber.equals("null") && !phoneNumber.equals(null)) {
                                AppUtils.showProgress(Send_To_Customer.this);
                                Log.e("TAG", "Monthly_Download: " + PrefsStore.getCId(Send_To_Customer.this));
                                Log.e("TAG", "Monthly_Download: " + customerId);
                                Log.e("TAG", "Monthly_Download: " + month);
                                Log.e("TAG", "Monthly_Download: " + year);
                                // The form carries merchant_id from stored preferences,
                                // customer_id from the intent, and the month name and year
                                // computed in onCreate. "monthly_statement" names the request
                                // passed to runRequest with the download callback.
                                ArrayList<FormParam> formdata = new ArrayList<>();
                                formdata.add(new FormParam("merchant_id", PrefsStore.getCId(Send_To_Customer.this)));
                                formdata.add(new FormParam("customer_id", customerId));
                                formdata.add(new FormParam("month_name", month));
                                CommonUtils.addParam(formdata, new FormParam("year", year))
                                        .runRequest(Send_To_Customer.this, new DocumentDownloadCallback(Send_To_Customer.this), formdata, "monthly_statement");
                            }
                        }
                    }
                }
            }
        });

        lnrmini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Home.actionCount++;
                if (!hasPermissions(Send_To_Customer.this, PERMISSIONS)) {
                    // Request code 200 is the only code that onRequestPermissionsResult maps back
                    // to this row.
                    androidx.core.app.ActivityCompat.requestPermissions(Send_To_Customer.this, PERMISSIONS, 200);
                } else {
                    networkHelper = new NetworkChecker(Send_To_Customer.this);
                    connected = networkHelper.isConnected();
                    if (!connected) {
                        es.dmoral.toasty.Toasty.warning(Send_To_Customer.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {

                        if (!phoneNumber.equals("") && !phoneNumber.equals("null") && !phoneNumber.equals(null)) {
                            AppUtils.showProgress(Send_To_Customer.this);
                            // A new Retrofit client is built on each tap against the server_root
                            // string, with the HTTP client from AppUtils and a Gson converter. The
                            // mini statement call is queued asynchronously, and
                            // DocumentUrlCallback receives its result.
                            Retrofit.Builder builder = new Retrofit.Builder();
                            builder.baseUrl(getString(R.string.server_root));
                            builder.client(AppUtils.getHttpClient());
                            builder.addConverterFactory(GsonConverterFactory.create());
                            retrofit = builder.build();
                            retrofit.create(MerchantApi.class).miniStatement(PrefsStore.getCId(Send_To_Customer.this), customerId)
                                    .enqueue(new DocumentUrlCallback(Send_To_Customer.this));
                        }
                    }
                }
            }
        });

        lnrname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("mn13click", phoneNumber.toString());
                    String toNumber = "" + phoneNumber.replace("+", "").replace(" ", "");
                    // dueAmount is set only in the onCreate branch that makes this row visible, so
                    // a tap here carries the net balance text taken from the statement.
                    String message = "You have pending  due of  " + AppUtils.getCurrencySymbol(Send_To_Customer.this) + dueAmount + " to " + PrefsStore.getFirstName(Send_To_Customer.this) + "\n Kindly pay it immediately \n Thanks " + PrefsStore.getFirstName(Send_To_Customer.this);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    // Because the intent is limited to the WhatsApp package, startActivity throws
                    // ActivityNotFoundException when WhatsApp is not installed, and the catch
                    // below then opens its store page.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("jid", toNumber + "@s.whatsapp.net");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("mn13exception:", e.toString());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it the receiver would stay
        // registered after this activity is gone.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the Up arrow, closes the screen with the slide animation.
        finish();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // The banner view is detached here because onResume adds it again, and addView throws
        // IllegalStateException for a view that already has a parent.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View view = AATKit.getPlacementView(bannerPlacementId);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AATKit.onActivityPause(this);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("requestCode", "requestCode=" + requestCode);
        // Maps each permission name to its grant result; the two arrays from the system are
        // parallel, so index i pairs them.
        HashMap permissionResults = new HashMap<String, Integer>();
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.put(permissions[i], grantResults[i]);
        }

        // An empty result (a cancelled request, or one made while another is pending) grants
        // nothing.
        boolean permissionGranted = grantResults.length > 0;
        // A single denial clears the flag, so both storage permissions must be granted to
        // continue.
        for (Object key : permissionResults.keySet()) {
            if ((Integer) permissionResults.get(key) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        if (permissionGranted) {
            // Replays the tap that asked for permission: code 200 came from the mini row, and any
            // other code, here 201, from the monthly row. performClick runs that row's listener
            // again, including its actionCount increment and network check.
            if (requestCode == 200) {
                lnrmini.performClick();
            } else {
                lnrmon.performClick();
            }
        }
    }


    @Override
    public void onResume() {
        // Adds the banner view created in onCreate to the bottom centre of banner_container;
        // onPause removes it, so this can run on every resume.
        FrameLayout placementLayout = (FrameLayout) findViewById(R.id.banner_container);
        View placementView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams placementLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placementLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        placementLayout.addView(placementView, placementLayoutParams);

        AATKit.startPlacementAutoReload(bannerPlacementId);

        AATKit.onActivityResume(this);

        // Checked again on each resume, so a count that reached 3 while the screen was covered
        // shows the fullscreen ad on return.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
        super.onResume();
    }

    /**
     * Copies the first URL argument into downloadDir under fileName. doInBackground returns the
     * file's name once it is saved and null otherwise, and onPostExecute shows which.
     */
    public class DownloadFileTask extends AsyncTask<String, String, String> {
        /**
         * Name of the file written inside downloadDir, and the value doInBackground returns on
         * success.
         */
        public String fileName;

        public DownloadFileTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length comes from this first connection, while the bytes are read through a
                // second stream opened by url.openStream.
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                String targetFileName = fileName;
                Log.e("fileName", "fileName" + targetFileName);
                // Writes into downloadDir and replaces any existing file of the same name.
                OutputStream output = new FileOutputStream(new File(downloadDir, targetFileName));

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is a percentage of the reported length: after 512 of 2048 bytes it
                    // is 25. A reported length of 0 makes this division throw ArithmeticException,
                    // which ends in a null result, and an unknown length of -1 gives negative
                    // values.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return targetFileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String saved) {
            if (saved != null) {
                es.dmoral.toasty.Toasty.normal(Send_To_Customer.this, "File Saved").show();
            } else {
                es.dmoral.toasty.Toasty.error(Send_To_Customer.this, "File not saved", Toast.LENGTH_LONG, true).show();
            }
        }
    }
}
