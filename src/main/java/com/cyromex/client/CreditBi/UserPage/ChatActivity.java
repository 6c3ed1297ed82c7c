/*
 * Loads the customer's statement on create and on every swipe refresh, replacing the list adapter
 * each time. The reply's customer and summary feed the name, send and call taps, which do nothing
 * until a load has succeeded. Both entry dialogs share one layout and one save path into
 * submitEntry. imageMode routes each picture from onActivityResult into the open dialog's list.
 * Entries go out as multipart through Retrofit, while the statement uses the form-param client. A
 * give entry can also set an alarm for AlarmReceiver.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.cyromex.client.CreditBi.Adapter.Account_chat_Adapter;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.Model.GalleryModel;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.Utils.AlarmReceiver;
import com.google.gson.Gson;
import com.shared.common.util.CommonUtils;

import app.api.CameraOptionListener;
import app.api.DatePickerListener;
import app.api.DismissDialogListener;
import app.api.FormParam;
import app.api.GalleryOptionListener;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.api.ResultCallback;
import app.api.ReverseDatePickerListener;
import app.api.TimePickerListener;
import app.model.statement.Customer;
import app.model.statement.DailyStatement;
import app.model.statement.StatementCategory;
import app.model.statement.StatementResponse;
import app.model.statement.StatementSummary;
import app.network.callbacks.ChatCallback;
import app.network.callbacks.ChatDatePickerListener;
import app.ui.adapter.GalleryAdapter;
import app.util.AppUtils;
import ui.message.toast.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One customer's ledger, opened with the extras customerid and name. It lists the customer's dated
 * credits and payments (get_customer_statement), accepts a payment (api/accept_payment) and gives
 * a credit with a category and an optional reminder (api/add_credit); both take a date, a note
 * and an optional picture. The name opens CustomerProfile, the send icon Send_To_Customer and the
 * call icon the dialer.
 */
public class ChatActivity extends GlobalActivity {
    @BindView(R.id.activity_chat_list)
    public ListView listchat;
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.activity_give_request_ln_accept)
    public LinearLayout lnaccpet;
    @BindView(R.id.activity_give_request_ln_give)
    public LinearLayout lngive;
    @BindView(R.id.user_name)
    public TextView txttitle;
    @BindView(R.id.activity_chat_imgsend)
    public ImageView imgsend;
    @BindView(R.id.activity_chat_txtempty)
    public TextView txtempty;
    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.activity_chat_imgcall)
    public ImageView imgcall;

    /**
     * Read once from the intent. customerId goes into every request and, read as a number, becomes
     * the reminder's request code.
     */
    public String customerId;
    public String customerName;
    /**
     * Null until the first successful load; the name, send and call taps check it and do nothing
     * while it is null.
     */
    public Customer customerModel;
    public List<DailyStatement> transactionList = new ArrayList<>();
    public StatementSummary statementModel;
    /**
     * Replaced only by a reply that carries categories, so an earlier list survives a reply
     * without them. The give dialog's spinner positions index into this list.
     */
    public List<StatementCategory> categories = new ArrayList<>();
    public Account_chat_Adapter chatAdapter;

    /**
     * The accept or give dialog that is open; ChatCallback closes it once the reply is shown.
     */
    public Dialog entryDialog;
    public EditText acceptDateEdit;
    /**
     * "accept" or "give": the dialog whose image list a picked picture joins.
     */
    public String imageMode = "accept";
    /**
     * Set by showEntryDialog to the image row of the open dialog. onActivityResult shows and
     * refreshes whichever of the two rows imageMode picks.
     */
    public RecyclerView acceptImageList;
    public RecyclerView giveImageList;
    /**
     * Cleared each time its dialog opens, so pictures picked in an earlier dialog are never sent.
     */
    public ArrayList<GalleryModel> acceptImages = new ArrayList<>();
    public ArrayList<GalleryModel> giveImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        customerId = getIntent().getStringExtra("customerid");
        customerName = getIntent().getStringExtra("name");
        txttitle.setText(customerName);
        // AdapterView shows this view while there is no adapter or no days, including before the
        // first load returns.
        listchat.setEmptyView(txtempty);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStatement();
            }
        });
        txttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerModel != null) {
                    Intent intent = new Intent(ChatActivity.this, CustomerProfile.class);
                    intent.putExtra("model", customerModel);
                    intent.putExtra("statementmodel", statementModel);
                    startActivity(intent);
                }
            }
        });
        imgsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerModel != null) {
                    Intent intent = new Intent(ChatActivity.this, Send_To_Customer.class);
                    // The send screen gets the code and the number joined by a space, while the
                    // dialer below gets them with no space.
                    intent.putExtra("phonenumber", customerModel.getMobileCode() + " " + customerModel.getMobileNo());
                    intent.putExtra("cust_id", customerId);
                    intent.putExtra("Statement", statementModel);
                    startActivity(intent);
                }
            }
        });
        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerModel != null) {
                    String number = customerModel.getMobileCode() + customerModel.getMobileNo();
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                }
            }
        });
        lnaccpet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntryDialog("accept");
            }
        });
        lngive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntryDialog("give");
            }
        });
        // The first load runs at once; later loads come from swipe-to-refresh.
        loadStatement();
    }

    /**
     * Posts merchant_id and customer_id to get_customer_statement and shows the reply's days, its
     * summary, customer and categories; a reply without success shows its msg.
     */
    public void loadStatement() {
        // Without a network the refresh spinner stops and nothing is sent, so the list already
        // shown stays in place.
        if (!new NetworkChecker(this).isNetworkAvailable()) {
            swiperefreshlayout.setRefreshing(false);
            Toaster.makeWarning(this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
            return;
        }
        AppUtils.showProgress(this);
        ArrayList<FormParam> params = new ArrayList<>();
        params.add(new FormParam("merchant_id", PrefsStore.getCId(this)));
        // addParam appends customer_id to the same list and returns the client, whose runRequest
        // posts both params to get_customer_statement.
        CommonUtils.addParam(params, new FormParam("customer_id", customerId)).runRequest(this, new ResultCallback() {
            @Override
            public void onResult(String result) {
                // The progress dialog and the spinner both stop before parsing, so a reply that
                // fails to parse still ends them.
                AppUtils.hideProgress();
                swiperefreshlayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing success field reads as false, so any reply without success true
                    // shows its msg and keeps the old data.
                    if (!json.optBoolean("success")) {
                        Toaster.makeAlert(ChatActivity.this, "" + json.optString("msg"), Toast.LENGTH_LONG, true).show();
                        return;
                    }
                    // The same text is parsed twice: JSONObject for the success flag, then Gson
                    // for the typed body.
                    StatementResponse response = new Gson().fromJson(result, StatementResponse.class);
                    customerModel = response.getCustomer();
                    if (response.getCategories() != null) {
                        categories = response.getCategories();
                    }
                    // A null data list becomes an empty one, so the adapter and the empty view
                    // still work.
                    transactionList = response.getData() == null ? new ArrayList<DailyStatement>() : response.getData();
                    statementModel = response.getStatement();
                    // A new adapter is set rather than the old one refreshed, because
                    // transactionList is a new list object after every load.
                    chatAdapter = new Account_chat_Adapter(ChatActivity.this, transactionList);
                    listchat.setAdapter(chatAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.makeAlert(ChatActivity.this, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
                }
            }
        }, params, "get_customer_statement");
    }

    /**
     * The accept ("accept") or give ("give") dialog: amount, date, note and pictures; the give
     * dialog also takes a category and an optional reminder date and time.
     */
    public void showEntryDialog(final String mode) {
        // Set before any picture can be picked, so onActivityResult sends pictures to the dialog
        // opened last.
        imageMode = mode;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_chat_entry);
        final EditText amountEdit = dialog.findViewById(R.id.entry_amount);
        final EditText dateEdit = dialog.findViewById(R.id.entry_date);
        final EditText noteEdit = dialog.findViewById(R.id.entry_note);
        final Spinner categorySpinner = dialog.findViewById(R.id.entry_category);
        final EditText reminderDateEdit = dialog.findViewById(R.id.entry_reminder_date);
        final EditText reminderTimeEdit = dialog.findViewById(R.id.entry_reminder_time);
        RecyclerView imageList = dialog.findViewById(R.id.entry_images);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Hidden until onActivityResult adds the first picture.
        imageList.setVisibility(View.GONE);
        // Pre-filled with today's date as dd-MM-yyyy, formatted in the device's default locale.
        dateEdit.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // today is the starting day given to the give dialog's date and reminder pickers.
        MonthAdapter.CalendarDay today = new MonthAdapter.CalendarDay(Calendar.getInstance());
        // Only the latest dialog is kept; opening another one replaces this reference.
        entryDialog = dialog;

        if (mode.equals("accept")) {
            ((TextView) dialog.findViewById(R.id.entry_title)).setText("Payment received");
            // The category and reminder fields sit inside entry_give_fields, so the accept dialog
            // hides them all at once.
            dialog.findViewById(R.id.entry_give_fields).setVisibility(View.GONE);
            // Kept in a field. The picker below is built with only the activity, not with this
            // EditText.
            acceptDateEdit = dateEdit;
            dateEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(ChatActivity.this, new ChatDatePickerListener(ChatActivity.this),
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            // Clearing the shared list drops pictures from any earlier accept dialog before the
            // new adapter shows it.
            acceptImages.clear();
            acceptImageList = imageList;
            imageList.setAdapter(new GalleryAdapter(this, acceptImages));
        } else {
            ((TextView) dialog.findViewById(R.id.entry_title)).setText("Credit given");
            // Each picker writes into its own field. The reminder date uses
            // ReverseDatePickerListener, a different class from the entry date's.
            dateEdit.setOnClickListener(new DatePickerListener(dateEdit, today, this));
            reminderDateEdit.setOnClickListener(new ReverseDatePickerListener(reminderDateEdit, today, this));
            reminderTimeEdit.setOnClickListener(new TimePickerListener(reminderTimeEdit, this));
            List<String> names = new ArrayList<>();
            for (StatementCategory category : categories) {
                names.add(category.getName());
            }
            // Spinner positions follow the order of categories, which the save handler relies on
            // to map a choice back to its id.
            categorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            giveImages.clear();
            giveImageList = imageList;
            imageList.setAdapter(new GalleryAdapter(this, giveImages));
        }

        dialog.findViewById(R.id.entry_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageOptions();
            }
        });
        dialog.findViewById(R.id.entry_close).setOnClickListener(new DismissDialogListener(dialog));
        ((Button) dialog.findViewById(R.id.entry_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString().trim();
                // Only an empty amount is refused; any other text, numeric or not, is sent as it
                // is.
                if (amount.equals("")) {
                    amountEdit.setError("Required");
                    amountEdit.requestFocus();
                    return;
                }
                String note = noteEdit.getText().toString().trim();
                if (mode.equals("accept")) {
                    // A payment has no category, so an empty id is passed.
                    submitEntry(mode, amount, dateEdit.getText().toString(), note, "");
                } else {
                    int selected = categorySpinner.getSelectedItemPosition();
                    // Worked example: a category with id 7 at position 0 is sent as "7". A
                    // position outside categories, such as -1 from an empty spinner, gives an
                    // empty id.
                    String categoryId = selected >= 0 && selected < categories.size() ? "" + categories.get(selected).getId() : "";
                    submitEntry(mode, amount, dateEdit.getText().toString(), note, categoryId);
                    // The reminder is set right after the send starts, without waiting for the
                    // reply. scheduleReminder skips it when either field is empty.
                    scheduleReminder(reminderDateEdit.getText().toString(), reminderTimeEdit.getText().toString(), note);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the entry as multipart form data; ChatCallback shows the reply. Only the first picked
     * picture goes, as the file part "attachment".
     */
    public void submitEntry(String mode, String amount, String date, String note, String categoryId) {
        // With no network, no request is made and the dialog stays open for another try.
        if (!new NetworkChecker(this).isNetworkAvailable()) {
            Toaster.makeWarning(this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
            return;
        }
        AppUtils.showProgress(this);
        // A new Retrofit instance is built on every submit, from the server_root string and the
        // client that AppUtils.getHttpClient() returns.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(getString(R.string.server_root));
        builder.client(AppUtils.getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        MerchantApi api = builder.build().create(MerchantApi.class);
        String merchantId = PrefsStore.getCId(this);
        if (mode.equals("accept")) {
            // The empty text part fills the slot that addCredit uses for the category.
            api.acceptPayment(text(merchantId), text(customerId), text(amount), text(date), text(note), text(""),
                    imagePart(acceptImages)).enqueue(new ChatCallback(this));
        } else {
            api.addCredit(text(merchantId), text(customerId), text(amount), text(date), text(note), text(categoryId),
                    imagePart(giveImages)).enqueue(new ChatCallback(this));
        }
    }

    public static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Reads the whole picture into memory through the content resolver, which accepts both the
     * gallery's content URIs and the camera's file URIs. Gives null when there is no picture or
     * reading throws.
     */
    public MultipartBody.Part imagePart(List<GalleryModel> images) {
        if (images.isEmpty()) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(images.get(0).uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return MultipartBody.Part.createFormData("attachment", images.get(0).name,
                    RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a reminder date and time set, AlarmReceiver reminds of this customer then.
     */
    public void scheduleReminder(String date, String time, String note) {
        // Both fields are needed; if either one is empty, no reminder is set.
        if (date.equals("") || time.equals("")) {
            return;
        }
        try {
            // The text must match dd-MM-yyyy h:mm a with English AM/PM markers. Any mismatch
            // throws ParseException, the catch below takes it, and no alarm is set.
            Date at = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH).parse(date + " " + time);
            Intent intent = new Intent(this, AlarmReceiver.class);
            intent.putExtra("EXTRA", customerId);
            // An empty note falls back to the customer's name as the reminder text.
            intent.putExtra("NOTE", note.equals("") ? customerName : note);
            intent.putExtra("customerid", customerId);
            intent.putExtra("name", customerName);
            // The request code is the customer id read as a number, for example "42" gives 42. A
            // new reminder for the same customer therefore updates the pending one instead of
            // adding a second. A non-numeric id throws, and no alarm is set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(customerId), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at.getTime(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera (request 2) or gallery (request 1); the camera needs its permission first.
     */
    public void showImageOptions() {
        // Without the camera permission, the request goes out with code 200 and this call ends.
        // The options dialog is not shown, not even for the gallery.
        if (!CustomerProfile.checkPermissions(this, Manifest.permission.CAMERA)) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
            return;
        }
        Dialog options = new Dialog(this);
        options.setContentView(R.layout.chat_options);
        options.findViewById(R.id.opt_camera).setOnClickListener(new CameraOptionListener(options, this));
        options.findViewById(R.id.opt_gallery).setOnClickListener(new GalleryOptionListener(options, this));
        // The remove option only closes this dialog.
        options.findViewById(R.id.opt_remove).setOnClickListener(new DismissDialogListener(options));
        options.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no intent, adds nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = null;
        if (requestCode == 1) {
            // The gallery's URI is stored as it is and read only when the entry is sent.
            uri = data.getData();
        } else if (requestCode == 2 && data.getExtras() != null) {
            // The camera hands back only a thumbnail, kept as a JPEG file until it is sent.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            try {
                // The file is named after the current time in ms plus .jpg, so each capture gets
                // its own file in the cache dir.
                File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 out of 100.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed save, a camera result without extras, or any other request code stops here.
        if (uri == null) {
            return;
        }
        boolean accept = imageMode.equals("accept");
        (accept ? acceptImages : giveImages).add(new GalleryModel(uri.getLastPathSegment(), uri));
        RecyclerView list = accept ? acceptImageList : giveImageList;
        list.setVisibility(View.VISIBLE);
        // Refreshes the adapter that showEntryDialog bound to this same list.
        list.getAdapter().notifyDataSetChanged();
    }
}
