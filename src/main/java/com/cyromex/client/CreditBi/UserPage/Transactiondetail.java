/*
 * Shows one statement transaction passed in the "model" extra and lets the user delete it, with a
 * banner ad at the bottom. onCreate binds the views and sets up AATKit and the banner placement.
 * It then fills the amount, type, description, date, attachment and category from the transaction,
 * hiding rows that have nothing to show. The delete card posts the merchant and transaction ids as
 * the "delete_transaction" request, with ChatOpenCallback handling the reply. onResume attaches
 * the banner view and onPause detaches it.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.util.AppUtils;
import com.shared.common.util.CommonUtils;
import app.model.statement.StatementTransaction;
import app.network.callbacks.ChatOpenCallback;
import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;

import java.util.ArrayList;

public class Transactiondetail extends GlobalActivity {
    @BindView(R.id.cartdelete)
    public CardView cartdelete;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.txttitle)
    public TextView txttitle;
    @BindView(R.id.txtrs)
    public TextView txtrs;
    @BindView(R.id.txttype)
    public TextView txttype;

    @BindView(R.id.txtdesc)
    public TextView txtdesc;
    @BindView(R.id.txtdate)
    public TextView txtdate;
    @BindView(R.id.txtpurpose)
    public TextView txtpurpose;
    @BindView(R.id.imgnote)
    public ImageView imgnote;

    @BindView(R.id.lnpurpose)
    public LinearLayout lnpurpose;
    @BindView(R.id.lncategory)
    public LinearLayout lncategory;
    /**
     * Stays -1 until createPlacement runs in onCreate; onPause and onResume use it for the banner.
     */
    public int bannerPlacementId = -1;
    public boolean connected = false;
    public NetworkChecker networkHelper;
    public StatementTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactiondetail);
        ButterKnife.bind(this, getWindow().getDecorView());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.true_white), PorterDuff.Mode.SRC_IN);

        final AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("YOUR_ALTERNATIVE_BUNDLE_ID");

        AATKit.init(configuration);
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);

        transaction = (StatementTransaction) getIntent().getSerializableExtra("model");
        // Without the "model" extra nothing is filled in and the delete card gets no listener, so
        // the layout keeps its default content.
        if (transaction != null) {

            txttitle.setText(transaction.getCustomerName().toString());
            // Only a type equal to "credit", in any case, shows the credit amount in green as
            // "Due"; every other type, including empty text, shows the paid amount in red as
            // "Advance".
            if (transaction.getTransactionType().equalsIgnoreCase("credit")){
                txtrs.setText("" + AppUtils.getCurrencySymbol(this) + transaction.getCredit());
            txtrs.setTextColor(getResources().getColor(R.color.true_green));
            txttype.setTextColor(getResources().getColor(R.color.true_green));
            txttype.setText("Due");
            }else {
                txtrs.setText("" + AppUtils.getCurrencySymbol(this) + transaction.getPaid());
                txtrs.setTextColor(getResources().getColor(R.color.red));
                txttype.setTextColor(getResources().getColor(R.color.red));
                txttype.setText("Advance");
            }


            // A description that is empty or the literal text "null" shows "-" and hides the
            // lncategory row; any other text is shown with the row visible.
            if (!transaction.getDescription().toString().equals("") && !transaction.getDescription().equals("null") && !transaction.getDescription().equals(null)) {
                txtdesc.setText(transaction.getDescription().toString());
                lncategory.setVisibility(View.VISIBLE);
            } else {
                txtdesc.setText("-");
                lncategory.setVisibility(View.GONE);
            }


            // Date and time are shown as stored, in the form "Added on  <date>,  <time>".
            txtdate.setText("Added on  " + transaction.getDate() + ",  " + transaction.getTime());

            // Only an exactly empty attachment hides the image; any other value is handed to the
            // image loader as the source, with no_icon as the placeholder.
            if (transaction.getAttachment().equals("")) {
                imgnote.setVisibility(View.GONE);
            } else {
                imgnote.setVisibility(View.VISIBLE);
                AppUtils.getImageLoader(this).load(transaction.getAttachment()).placeholder(R.drawable.no_icon).into(imgnote);
            }

            // Unlike the description, an empty or "null" category hides its row instead of showing
            // "-".
            if (transaction.getCategoryName().equals("") || transaction.getCategoryName().equals("null") || transaction.getCategoryName().equals(null)) {
                lnpurpose.setVisibility(View.GONE);
            } else {
                lnpurpose.setVisibility(View.VISIBLE);
                txtpurpose.setText(transaction.getCategoryName().toString());
            }


            cartdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transaction != null) {
                        // Connectivity is checked on each tap; without it only a warning toast
                        // appears and no request is made.
                        networkHelper = new NetworkChecker(Transactiondetail.this);
                        connected = networkHelper.isConnected();
                        if (!connected) {
                            es.dmoral.toasty.Toasty.warning(Transactiondetail.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                        } else {
                            // merchant_id comes from stored preferences, and the transaction id is
                            // turned into text by concatenation, so an id of 42 goes out as "42".
                            AppUtils.showProgress(Transactiondetail.this);
                            ArrayList<FormParam> formdata = new ArrayList<>();
                            formdata.add(new FormParam("merchant_id", PrefsStore.getCId(Transactiondetail.this)));
                            CommonUtils.addParam(formdata, new FormParam("transaction_id", "" + transaction.getId()))
                                    .runRequest(Transactiondetail.this, new ChatOpenCallback(Transactiondetail.this), formdata, "delete_transaction");
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, not only the Up arrow.
        finish();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // Detaching here is needed because onResume adds the same view again, and a view that
        // still has a parent cannot be added to another container.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View view = AATKit.getPlacementView(bannerPlacementId);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AATKit.onActivityPause(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Places the banner at the bottom centre of banner_container, looked up directly because
        // it has no bound field.
        FrameLayout placementLayout = (FrameLayout) findViewById(R.id.banner_container);
        View placementView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams placementLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placementLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        placementLayout.addView(placementView, placementLayoutParams);

        AATKit.startPlacementAutoReload(bannerPlacementId);

        AATKit.onActivityResume(this);
        super.onResume();
    }
}
