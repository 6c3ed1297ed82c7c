/*
 * Shows one customer's profile for editing and deleting, starting from the Customer and
 * StatementSummary passed in the launching intent. The original name, number and country code are
 * kept when the screen opens, and the save icon is shown only while the fields or a newly picked
 * photo differ from them. A photo from the camera or gallery is written as a JPEG file, and that
 * file goes with the text fields in a multipart Retrofit upload. Deleting is allowed only when the
 * statement's net balance text is zero. AATKit placements are created when the screen opens: the
 * banner is attached in onResume and detached in onPause, and the fullscreen ad shows when
 * Fragment_Home.actionCount equals 3.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.PlacementSize;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.MyApplication;
import com.cyromex.client.CreditBi.R;

import app.api.FormParam;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.api.ResultCallback;
import com.shared.common.util.CommonUtils;
import app.model.statement.Customer;
import app.model.statement.StatementSummary;
import app.network.callbacks.CameraClickListener;
import app.network.callbacks.CancelClickListener;
import app.network.callbacks.GalleryClickListener;
import app.network.callbacks.CustomerUpdateCallback;
import ui.message.toast.Toaster;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CustomerProfile extends GlobalActivity {
    @BindView(R.id.imgdone)
    public ImageView imgdone;
    @BindView(R.id.imgedit)
    public ImageView imgedit;
    @BindView(R.id.edtname)
    public EditText edtname;
    @BindView(R.id.edtnumber)
    public EditText edtnumber;
    @BindView(R.id.cartdelete)
    public CardView cartdelete;
    @BindView(R.id.imguser)
    public ImageView imguser;
    @BindView(R.id.tool_bar)
    public Toolbar tool_bar;
    @BindView(R.id.ccp)
    public CountryCodePicker ccp;

    public Dialog optionsDialog;
    public TextView optionCamera, optionGallery, optionRemove;
    /**
     * Both placement ids stay -1 until onCreate creates them, and the banner handling in onResume
     * and onPause relies on that having happened.
     */
    public int bannerPlacement = -1;
    public int fullscreenPlacement = -1;
    public int galleryRequestCode = 1;
    public static boolean adShown = false;
    public int cameraRequestCode = 2;
    /**
     * Stays null until a photo is written in onActivityResult; while it is null the save request
     * sends no photo part.
     */
    public File imageFile;
    /**
     * Set to true once a picked photo is saved, so the save icon stays visible even if every text
     * field matches its original value.
     */
    public boolean imageChanged = false;
    /**
     * These three originals are copied from the intent's Customer in onCreate and compared against
     * the current input in updateSaveButtonVisibility.
     */
    public String originalName = "";
    public String originalNumber = "";
    public String originalCountryCode = "";
    public NetworkChecker connectionChecker;
    public boolean internetAvailable = false;
    /**
     * The customer's id as text, built in onCreate and sent both by the edit upload and by
     * deleteCustomer.
     */
    public String customerId = "";
    public Retrofit retrofit;
    public Customer customerModel;
    public StatementSummary statementModel;


    /**
     * Returns true below API 23 or when context is null, and also for an empty permission list.
     * Otherwise it returns false as soon as one permission is not granted.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing, so the previous photo, imageFile and imageChanged stay as
        // they were.
        if (resultCode == RESULT_CANCELED) {
        } else if (requestCode == galleryRequestCode) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // The gallery branch decodes the full bitmap from the returned content URI and
                    // shows it at once, using the profile drawable as placeholder and error image.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    AppUtils.getImageLoader(this).load(bitmap).placeholder(R.drawable.profile).error(R.drawable.profile).into(imguser);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 90 on a 0 to 100 scale; these JPEG bytes are what the upload later
                    // sends.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    // The folder is created under the external storage root when it is missing,
                    // and the file is named by the current time in milliseconds plus .jpg.
                    File folder = new File(
                            Environment.getExternalStorageDirectory() + "/CreditBi");

                    if (!folder.exists()) {

                        folder.mkdirs();
                    }

                    try {
                        File f = new File(folder, Calendar.getInstance()
                                .getTimeInMillis() + ".jpg");
                        f.createNewFile();
                        f.getAbsoluteFile();
                        // imageFile and imageChanged are set before the bytes are written, so the
                        // save icon appears as soon as the file exists.
                        imageFile = f;
                        imageChanged = true;
                        updateSaveButtonVisibility();
                        Log.e("selectedfile", "" + f);
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());

                        fo.close();

                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Toaster.makeAlert(CustomerProfile.this, e1.getMessage(), Toast.LENGTH_LONG, true).show();
                    }

                } catch (FileNotFoundException e) {
                    Toaster.makeAlert(CustomerProfile.this, e.getMessage(), Toast.LENGTH_LONG, true).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Toaster.makeAlert(CustomerProfile.this, e.getMessage(), Toast.LENGTH_LONG, true).show();
                    e.printStackTrace();
                }

            }

        } else if (requestCode == cameraRequestCode) {
            // The camera branch reads the bitmap from the result's "data" extra rather than from a
            // URI.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

            AppUtils.getImageLoader(this).load(thumbnail).placeholder(R.drawable.profile).error(R.drawable.profile).into(imguser);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File folder = new File(
                    Environment.getExternalStorageDirectory() + "/CreditBi");

            // have the object build the directory structure, if needed.

            if (!folder.exists()) {

                folder.mkdirs();
            }
            try {
                File f = new File(folder, Calendar.getInstance()
                        .getTimeInMillis() + ".jpg");
                f.createNewFile();
                f.getAbsoluteFile();
                imageFile = f;
                imageChanged = true;
                updateSaveButtonVisibility();
                Log.e("selectedfile", "" + f);
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());

                // Only camera photos are passed to the media scanner, which makes the new JPEG
                // visible to gallery apps.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);

                fo.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerprofile);
        // Fills every @BindView field from the decor view; each listener set up below uses these
        // fields, so this call has to come first.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Allows every operation on the main thread, so the file writes in onActivityResult are
        // not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // AATKit is set up before the placements are created, because both placement ids come from
        // it.
        final AATKitConfiguration config = new AATKitConfiguration(MyApplication.getInstance());
        config.setDelegate(MyApplication.getInstance());
        config.setShouldSkipRules(true);
        config.setAlternativeBundleId("YOUR_AATKIT_BUNDLE_ID");
        AATKit.init(config);
        bannerPlacement = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacement = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
        adShown = false;
        // Fragment_Home.actionCount is shared across screens; the delete click below raises it,
        // and onResume runs the same check.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacement);
            AATKit.startPlacementAutoReload(fullscreenPlacement);
        }
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tints the toolbar's up arrow white.
        tool_bar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] PERMISSIONS = {
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA
                };
                // If any of the four permissions is missing, the system prompt is shown under
                // request code 200 and no dialog opens, so the user has to tap again after
                // granting.
                if (!checkPermissions(CustomerProfile.this, PERMISSIONS)) {
                    androidx.core.app.ActivityCompat.requestPermissions(CustomerProfile.this, PERMISSIONS, 200);
                } else {
                    // show the image source options
                    optionsDialog = new Dialog(CustomerProfile.this);
                    optionsDialog.setContentView(R.layout.chat_options);
                    optionCamera = (TextView) optionsDialog.findViewById(R.id.opt_camera);
                    optionGallery = (TextView) optionsDialog.findViewById(R.id.opt_gallery);
                    optionRemove = (TextView) optionsDialog.findViewById(R.id.opt_remove);
                    optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    optionCamera.setOnClickListener(new CameraClickListener(CustomerProfile.this));
                    optionGallery.setOnClickListener(new GalleryClickListener(CustomerProfile.this));
                    optionRemove.setOnClickListener(new CancelClickListener(CustomerProfile.this));
                    // A new dialog is built on every tap; its camera, gallery and remove options
                    // each get a listener that holds this activity.
                    if (!optionsDialog.isShowing()) {
                        optionsDialog.show();
                    }
                }
            }
        });
        imgdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing to "" only catches an empty field, so a name of spaces passes; the
                // name is checked before the number, so only the first empty field gets the error.
                if (edtname.getText().toString().equalsIgnoreCase("")) {
                    edtname.setError("Required");
                    edtname.requestFocus();
                } else if (edtnumber.getText().toString().equalsIgnoreCase("")) {
                    edtnumber.setError("Required");
                    edtnumber.requestFocus();
                } else {
                    // A connectivity check runs on every save tap; without a connection a warning
                    // is shown and nothing is sent.
                    connectionChecker = new NetworkChecker(CustomerProfile.this);
                    internetAvailable = connectionChecker.isConnected();
                    if (internetAvailable == false) {
                        Toaster.makeWarning(CustomerProfile.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    } else {
                        AppUtils.showProgress(CustomerProfile.this);
                        String customerNameString = edtname.getText().toString();
                        String MerchantId = PrefsStore.getCId(CustomerProfile.this);
                        // Taken with its plus sign, for example "+91".
                        String mobileCodeString = ccp.getSelectedCountryCodeWithPlus();
                        String customerNumberString = edtnumber.getText().toString();

                        // A new Retrofit instance is built on every save, using the server_root
                        // string as base URL, the HTTP client from AppUtils and Gson for
                        // responses.
                        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                        retrofitBuilder.baseUrl(getString(R.string.server_root));
                        retrofitBuilder.client(AppUtils.getHttpClient());
                        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

                        retrofit = retrofitBuilder.build();
                        // Every text field and the photo, when one was picked, go as separate
                        // multipart parts. The server receives the customer id as text built from
                        // customerModel.getId().
                        RequestBody requestFile = imageFile == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                        MultipartBody.Part body = imageFile == null ? null : MultipartBody.Part.createFormData("photo", imageFile.getName(), requestFile);
                        RequestBody customername = RequestBody.create(MediaType.parse("multipart/form-data"), customerNameString);
                        RequestBody merchantId = RequestBody.create(MediaType.parse("multipart/form-data"), MerchantId);
                        RequestBody cId = RequestBody.create(MediaType.parse("multipart/form-data"), customerId);
                        RequestBody cCode = RequestBody.create(MediaType.parse("multipart/form-data"), mobileCodeString);
                        RequestBody cNumber = RequestBody.create(MediaType.parse("multipart/form-data"), customerNumberString);

                        MerchantApi merchantApi = retrofit.create(MerchantApi.class);
                        // The response is handled by CustomerUpdateCallback, which receives this
                        // activity.
                        merchantApi.editCustomer(merchantId, cId, cCode, cNumber, customername, body).enqueue(new CustomerUpdateCallback(CustomerProfile.this));

                    }
                }
            }
        });
        // A new country choice is treated like a text edit and updates the save icon.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() { public void onCountrySelected(CountryCodePicker.Country country) { updateSaveButtonVisibility(); } });
        // The "model" extra is required because it is read at once below, while "statementmodel"
        // may be absent, in which case the delete click only raises the counter.
        customerModel = (Customer) getIntent().getSerializableExtra("model");
        statementModel = (StatementSummary) getIntent().getSerializableExtra("statementmodel");
        // These originals are captured before setText runs, so the text watchers registered later
        // compare against them.
        originalName = customerModel.getName();
        originalNumber = customerModel.getMobileNo();
        originalCountryCode = customerModel.getMobileCode();
        customerId = "" + customerModel.getId();
        edtname.setText(customerModel.getName());
        edtnumber.setText(customerModel.getMobileNo());
        // The stored code is parsed as a plain integer, for example "91" selects the country with
        // phone code 91; empty values and the text "null" leave the picker's default.
        if (!customerModel.getMobileCode().equalsIgnoreCase("") &&
                !customerModel.getMobileCode().equalsIgnoreCase("null")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(customerModel.getMobileCode()));
        }
        // The stored photo URL is loaded only when it is neither missing, empty nor the text "null".
        // Otherwise the profile placeholder stays.
        if (customerModel.getPhoto() != null && !customerModel.getPhoto().equals("") &&
                !customerModel.getPhoto().equals("null")) {
            AppUtils.getImageLoader(CustomerProfile.this).load(customerModel.getPhoto()).placeholder(R.drawable.profile).error(R.drawable.profile).into(imguser);
        }
        cartdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every delete tap raises the shared counter, even when the delete is refused.
                Fragment_Home.actionCount++;
                // Only a customer whose balance is settled (zero) is deleted.
                if (statementModel != null) {
                    // The balance is compared as text, so only "0", "0.0" and "0.00" count as
                    // zero; a balance such as "12.50" shows the settle warning instead.
                    if (statementModel.getNetBalance().equals("0") || statementModel.getNetBalance().equals("0.0") || statementModel.getNetBalance().equals("0.00")) {
                        connectionChecker = new NetworkChecker(CustomerProfile.this);
                        internetAvailable = connectionChecker.isConnected();
                        if (internetAvailable == false) {
                            Toaster.makeWarning(CustomerProfile.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                        } else {
                            deleteCustomer();
                        }
                    } else {
                        Toaster.makeWarning(CustomerProfile.this, "Please settle the balance before deleting this customer", Toast.LENGTH_LONG, true).show();
                    }
                }

            }
        });
        edtnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke, so the save icon follows the current text.
                updateSaveButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButtonVisibility();
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, closes the screen with a slide-out
        // animation.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Auto reload stops while the screen is paused.
        AATKit.stopPlacementAutoReload(bannerPlacement);
        View v = AATKit.getPlacementView(bannerPlacement);
        // The banner view is taken off its parent here because onResume adds it again, and Android
        // does not let a view be added while it still has a parent.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        AATKit.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner is placed at the bottom centre of the frameBanner layout and then reloads
        // automatically.
        FrameLayout adFrameLayout = findViewById(R.id.frameBanner);

        View placementView = AATKit.getPlacementView(bannerPlacement);
        FrameLayout.LayoutParams adLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adFrameLayout.addView(placementView, adLayoutParams);

        AATKit.startPlacementAutoReload(bannerPlacement);
        AATKit.onActivityResume(this);

        // The fullscreen ad is shown again on each resume for as long as the shared counter equals
        // 3.
        if (Fragment_Home.actionCount == 3) {
            AATKit.showPlacement(fullscreenPlacement);
            AATKit.startPlacementAutoReload(fullscreenPlacement);
        }
        super.onResume();
    }

    /**
     * Sends merchant_id and customer_id as form parameters to the "delete_customer" action through
     * CommonUtils, with a progress indicator up until the reply arrives.
     */
    public void deleteCustomer() {
        AppUtils.showProgress(CustomerProfile.this);
        ArrayList<FormParam> params = new ArrayList<FormParam>();
        params.add(new FormParam("merchant_id", PrefsStore.getCId(CustomerProfile.this)));

        CommonUtils.addParam(params, new FormParam("customer_id", customerId)).runRequest(CustomerProfile.this, new ResultCallback() {
            @Override
            public void onResult(String json) {
                AppUtils.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "success" key reads as false, and a missing "msg" becomes an empty
                    // string, so the alert can show no text.
                    boolean success = jsonObject.optBoolean("success");
                    String message = jsonObject.optString("msg");
                    if (success) {
                        // On success a fresh MainActivity is started and this screen finishes with
                        // a slide animation.
                        Intent i = new Intent(CustomerProfile.this, MainActivity.class);
                        startActivity(i);
                        CustomerProfile.this.finish();
                        CustomerProfile.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    } else {
                        Toaster.makeAlert(CustomerProfile.this, "" + message, Toast.LENGTH_LONG, true).show();
                    }
                } catch (Exception ex) {
                    Toaster.makeAlert(CustomerProfile.this, "Oops something went wrong..", Toast.LENGTH_LONG, true).show();
                    ex.printStackTrace();
                }
            }
        }, params, "delete_customer");
    }

    /**
     * Hides the save icon only when the name, number and country code all match their originals
     * and no new photo was picked; letter case is ignored, so changing "ann" to "Ann" alone keeps
     * it hidden.
     */
    public void updateSaveButtonVisibility() {
        if (edtname.getText().toString().equalsIgnoreCase(originalName) &&
                edtnumber.getText().toString().equalsIgnoreCase(originalNumber) &&
                ccp.getSelectedCountryCodeWithPlus().equalsIgnoreCase(originalCountryCode) &&
                !imageChanged) {
            imgdone.setVisibility(View.GONE);
        } else {
            imgdone.setVisibility(View.VISIBLE);
        }
    }
}
