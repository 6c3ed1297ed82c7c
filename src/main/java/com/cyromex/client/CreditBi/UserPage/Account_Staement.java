/*
 * Shows a merchant's account statement: a paged ledger list, five summary totals, a date range
 * filter, a banner and a fullscreen AATKit ad. onCreate asks for the first unfiltered page with
 * loadStatement, which fills statementItems and statementResponse; showSummary then renders the
 * totals from statementResponse. loadFilteredStatement sends the fromDate and toDate range,
 * appends to filteredItems and rebinds the list to a new adapter over that list. Both loaders keep
 * the next page cursor in lastId and set dataLoaded when another page exists. The scroll,
 * filter-click and calendar listeners are each handed this activity.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.google.gson.Gson;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.Adapter.Account_Statement_Adapter;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.api.ApiClient;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.api.ResultCallback;
import app.net.model.ledger.LedgerEntry;
import app.net.model.ledger.LedgerListResponse;
import app.network.callbacks.StatementDateRangeListener;
import app.network.callbacks.StatementFilterClickListener;
import app.network.callbacks.StatementScrollListener;

import app.util.AppUtils;
import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Account_Staement extends GlobalActivity {
    @BindView(R.id.listacstate)
    public ListView listacstate;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txtnumber)
    public TextView txtnumber;
    @BindView(R.id.txtpayment)
    public TextView txtpayment;
    @BindView(R.id.txtnoofc)
    public TextView txtnoofc;
    @BindView(R.id.txtcredit)
    public TextView txtcredit;
    @BindView(R.id.txtadprice)
    public TextView txtadprice;
    @BindView(R.id.calendar)
    public DateRangeCalendarView calendar;
    @BindView(R.id.edtdaterange)
    public EditText edtdaterange;
    @BindView(R.id.txtempty)
    public TextView txtempty;
    public DateRangeCalendarView rangeCalendar;
    public Calendar startDate;
    public Calendar endDate;
    public Button filterButton;
    public NetworkChecker networkChecker;
    public Account_Statement_Adapter adapter;
    /**
     * Both placement ids stay -1 until onCreate creates them.
     */
    public int fullscreenPlacement = -1;
    public int bannerPlacement = -1;
    public Dialog calendarDialog;
    public boolean isConnected = false;
    /**
     * Both start empty and are sent unchanged as the "from" and "to" form params of
     * loadFilteredStatement.
     */
    public String fromDate = "";
    public String toDate = "";
    /**
     * Last successful unfiltered response. It is null until loadStatement succeeds, so showSummary
     * must not run before then.
     */
    public LedgerListResponse statementResponse;
    public CountDownTimer timer;
    public boolean showAds = true;
    public int offset = 0;
    /**
     * Every filtered page is appended here; loadFilteredStatement never clears it.
     */
    public List<LedgerEntry> filteredItems = new ArrayList<>();
    /**
     * Backing list of the adapter made in onCreate; loadStatement appends each page and then calls
     * notifyDataSetChanged.
     */
    public List<LedgerEntry> statementItems = new ArrayList<>();
    /**
     * True when the last response's next array was non-empty, meaning lastId holds a cursor for
     * another page.
     */
    public boolean dataLoaded = false;
    public boolean listLoaded = false;
    /**
     * Set before the first request; only the failure branch of loadFilteredStatement reads it and
     * clears it.
     */
    public boolean initialLoad = false;
    /**
     * Paging cursor as text, taken from the first next-array entry. When the last page arrives it
     * keeps its previous value.
     */
    public String lastId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account__staement);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_icon), PorterDuff.Mode.SRC_IN);

        // Restarts itself each time it finishes
        timer = new CountDownTimer(40000, 300) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (showAds) {
                    Log.d("mn13shoads:", "" + showAds);
                }
                timer.start();
            }

        }.start();

        // Initialises AATKit again for this screen, then creates the banner and fullscreen
        // placements that onPause and onResume use.
        AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("YOUR_ALTERNATIVE_BUNDLE_ID");
        AATKit.init(configuration);
        bannerPlacement = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacement = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);


        initialLoad = true;
        // "0" is the cursor for the first request.
        loadStatement("0");
        Calendar cal = Calendar.getInstance();
        // The fullscreen ad is shown only when Fragment_Home.actionCount is exactly 3; onResume
        // repeats the same check.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacement);
            AATKit.startPlacementAutoReload(fullscreenPlacement);
        }
        // The adapter wraps statementItems itself, so pages that loadStatement appends show after
        // notifyDataSetChanged. txtempty is shown while the list is empty.
        adapter = new Account_Statement_Adapter(this, statementItems);
        listacstate.setAdapter(adapter);
        listacstate.setEmptyView(txtempty);
        listacstate.setOnScrollListener(new StatementScrollListener(this));

        edtdaterange.setOnClickListener(new StatementFilterClickListener(this));

        calendar.setCalendarListener(new StatementDateRangeListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the banner here lets onResume's addView attach it again without a parent
        // conflict.
        AATKit.stopPlacementAutoReload(bannerPlacement);
        View bannerView = AATKit.getPlacementView(bannerPlacement);
        if (bannerView.getParent() != null) { // remove each time ad is shown and removed from layout
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        /* Notify AATKit about onPause() event */
        AATKit.onActivityPause(this);

        // Cancelling here and restarting in onResume keeps the 40 s loop running only while the
        // screen is visible; onDestroy cancels it once more.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameLayout layout = findViewById(R.id.banner_placement_layout);
        View bannerView = AATKit.getPlacementView(bannerPlacement);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layout.addView(bannerView, layoutParams);
        AATKit.startPlacementAutoReload(bannerPlacement);
        /* Notify AATKit about onResume() event */
        AATKit.onActivityResume(this);
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacement);
            AATKit.startPlacementAutoReload(fullscreenPlacement);
        }
        if (timer != null) {
            // start() begins a fresh full 40 s countdown, not the remainder of the paused one.
            timer.start();
        }
    }

    /**
     * Requests one page from the filter_merchant_statement endpoint, sending the merchant id from
     * PrefsStore, the fromDate/toDate range and the given cursor, with a progress indicator shown
     * meanwhile. On success it appends the entries, updates the cursor and overwrites the five
     * summary fields with the filtered totals. A failed response resets the fields only while
     * initialLoad is set, and any exception shows an error toast.
     */
    public void loadFilteredStatement(String next_id) {
        AppUtils.showProgress(this);
        ArrayList<FormParam> params = new ArrayList<>();
        params.add(new FormParam("merchant_id", PrefsStore.getCId(this)));
        params.add(new FormParam("from", fromDate));
        params.add(new FormParam("to", toDate));
        params.add(new FormParam("next_id", next_id));
        new ApiClient().runRequest(this, new ResultCallback() {
            @Override
            public void onResult(String raw) {
                // Hidden before parsing, so the indicator closes even if the response throws
                // below.
                AppUtils.hideProgress();
                try {
                    JSONObject object = new JSONObject(raw);
                    // optBoolean gives false when "success" is missing, so such a response takes
                    // the failure branch.
                    boolean sucess = object.optBoolean("success");
                    String msg = object.optString("msg");
                    if (sucess) {

                        LedgerListResponse response = new Gson().fromJson(raw, LedgerListResponse.class);
                        List<LedgerEntry> data = response.getEntries();

                        filteredItems.addAll(data);
                        listLoaded = true;
                        dataLoaded = !response.getNextArr().isEmpty();
                        // The paging cursor is the first entry of the next array. An empty array
                        // is the last page: it has no cursor and no further page is asked for.
                        if (dataLoaded) lastId = response.getNextArr().get(0).getNextId() + "";
                        adapter.notifyDataSetChanged();

                        // showSummary fills the totals from the unfiltered statementResponse, which
                        // stays null when the first load failed. The checks below then overwrite every
                        // field with the filtered totals, so they must stay after this call.
                        if (statementResponse != null) showSummary(Account_Staement.this);
                        // An empty total shows a placeholder; otherwise the currency symbol is
                        // prefixed, e.g. "120.50" becomes symbol + "120.50". A null total throws
                        // inside the try, which shows the error toast and leaves the later fields
                        // unchanged.
                        if (response.getNetBalance().equalsIgnoreCase("")) {
                            txtnumber.setText("-");
                        } else {
                            txtnumber.setText(AppUtils.getCurrencySymbol(Account_Staement.this) + response.getNetBalance());
                        }

                        if (response.getCountPaid().equalsIgnoreCase("")) {
                            txtpayment.setText("No Payment ");
                        } else {
                            // Two spaces separate count and label, e.g. "4  Payment".
                            txtpayment.setText(response.getCountPaid() + "  Payment");
                        }

                        if (response.getCountCredit().equalsIgnoreCase("")) {
                            txtcredit.setText("No Credit");
                        } else {
                            txtcredit.setText(response.getCountCredit() + "  Credit");
                        }

                        if (response.getTotalPaid().equalsIgnoreCase("")) {
                            txtnoofc.setText("-");
                        } else {
                            txtnoofc.setText(AppUtils.getCurrencySymbol(Account_Staement.this) + response.getTotalPaid());
                        }

                        if (response.getTotalCredit().equalsIgnoreCase("")) {
                            txtadprice.setText("-");
                        } else {
                            txtadprice.setText(AppUtils.getCurrencySymbol(Account_Staement.this) + response.getTotalCredit());
                        }

                    } else {
                        // Placeholders are written only for a failure while initialLoad is set;
                        // later failures leave the previous totals on screen.
                        if (initialLoad) {
                            initialLoad = false;
                            listLoaded = true;
                            txtnumber.setText("-");
                            txtpayment.setText("No Payment ");
                            txtcredit.setText("No Credit");
                            txtnoofc.setText("-");
                            txtadprice.setText("-");

                        }
                    }

                } catch (Exception e) {
                    Toasty.error(Account_Staement.this, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();

                    e.printStackTrace();
                }
                // Runs after success, failure or exception alike. The list is rebound to a new
                // adapter over filteredItems, so from then on it shows filtered rows even when
                // none arrived.
                adapter = new Account_Statement_Adapter(Account_Staement.this, filteredItems);
                listacstate.setAdapter(adapter);
            }
        }, params, "filter_merchant_statement");
    }

    /**
     * Requests one page from get_merchant_statement for the stored merchant id and the given
     * cursor. On success it replaces statementResponse, appends the entries to statementItems,
     * updates lastId and dataLoaded, and refreshes the summary. A response with success false
     * changes nothing except hiding the progress indicator.
     */
    public void loadStatement(String next_id) {
        AppUtils.showProgress(this);
        ArrayList<FormParam> params = new ArrayList<>();
        params.add(new FormParam("merchant_id", PrefsStore.getCId(this)));
        params.add(new FormParam("next_id", next_id));
        new ApiClient().runRequest(this, new ResultCallback() {
            @Override
            public void onResult(String raw) {
                AppUtils.hideProgress();
                try {
                    JSONObject object = new JSONObject(raw);
                    boolean sucess = object.optBoolean("success");
                    String msg = object.optString("msg");
                    if (sucess) {
                        // Replaced on every page, so showSummary and loadFilteredStatement use the
                        // totals of the most recent unfiltered response.
                        statementResponse = new Gson().fromJson(raw, LedgerListResponse.class);
                        statementItems.addAll(statementResponse.getEntries());
                        // An empty next array is the last page: no cursor, and no further page to ask for.
                        dataLoaded = !statementResponse.getNextArr().isEmpty();
                        if (dataLoaded) lastId = statementResponse.getNextArr().get(0).getNextId() + "";
                        adapter.notifyDataSetChanged();

                        showSummary(Account_Staement.this);
                    }
                } catch (Exception e) {
                    Toasty.error(Account_Staement.this, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
                    e.printStackTrace();
                }
            }
        }, params, "get_merchant_statement");
    }

    /**
     * Writes the five summary fields from activity.statementResponse, which must be non-null. Each
     * empty total gets a placeholder and each amount gets AppUtils.getCurrencySymbol as a prefix.
     * For example, countCredit "2" shows "2  Credit", while "" shows "No Credit".
     */
    public static void showSummary(Account_Staement activity) {
        if (activity.statementResponse.getNetBalance().equalsIgnoreCase("")) {
            activity.txtnumber.setText("-");
        } else {
            activity.txtnumber.setText(AppUtils.getCurrencySymbol(activity) + activity.statementResponse.getNetBalance());
        }

        if (activity.statementResponse.getCountPaid().equalsIgnoreCase("")) {
            activity.txtpayment.setText("No Payment ");
        } else {
            activity.txtpayment.setText(activity.statementResponse.getCountPaid() + "  Payment");
        }

        if (activity.statementResponse.getCountCredit().equalsIgnoreCase("")) {
            activity.txtcredit.setText("No Credit");
        } else {
            activity.txtcredit.setText(activity.statementResponse.getCountCredit() + "  Credit");
        }

        if (activity.statementResponse.getTotalPaid().equalsIgnoreCase("")) {
            activity.txtnoofc.setText("-");
        } else {
            activity.txtnoofc.setText(AppUtils.getCurrencySymbol(activity) + activity.statementResponse.getTotalPaid());
        }

        if (activity.statementResponse.getTotalCredit().equalsIgnoreCase("")) {
            activity.txtadprice.setText("-");
        } else {
            activity.txtadprice.setText(AppUtils.getCurrencySymbol(activity) + activity.statementResponse.getTotalCredit());
        }
    }

}
