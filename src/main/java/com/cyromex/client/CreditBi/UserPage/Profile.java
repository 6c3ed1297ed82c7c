/*
 * Lets the user edit their profile name, email and photo, and sends the changes to a server.
 * onCreate binds the views and sets up banner and fullscreen ad placements. It also fills the
 * number field from stored preferences and, unless the screen was opened from the splash screen,
 * requests the current profile. Tapping the edit icon checks permissions and opens the cropper
 * with request code 203; onActivityResult shows the cropped image, writes it as a JPEG and keeps
 * that file in photoFile. The save button validates the fields and sends either a multipart upload
 * with the photo or a text-only edit, depending on photoFile, while the static
 * Fragment_Home.actionCount, raised on each edit or save tap, decides when the fullscreen ad
 * appears.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppUtils;
import app.model.user.UserRecord;
import app.network.callbacks.ProfileEditCallback;
import app.network.callbacks.ProfileSaveCallback;
import app.network.callbacks.ProfileLoadCallback;
import app.api.FormParam;
import app.api.MerchantApi;
import app.api.NetworkChecker;
import app.api.PrefsStore;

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

public class Profile extends GlobalActivity {
    public UserRecord userRecord;
    @BindView(R.id.edtpname)
    public EditText edtpname;
    @BindView(R.id.edtpemail)
    public EditText edtpemail;
    @BindView(R.id.edtpnum)
    public EditText edtpnum;
    @BindView(R.id.btnpsave)
    public Button btnpsave;
    @BindView(R.id.pimage)
    public CircleImageView pimage;
    @BindView(R.id.imgedit)
    public ImageView imgedit;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Recreated on every connectivity check, both when loading the profile and when saving.
     */
    public NetworkChecker networkChecker;
    public boolean isConnected = false;
    public Retrofit retrofit;
    /**
     * Null until a crop succeeds; once set it is never cleared here, so every later save in this
     * activity uploads this file with the multipart request.
     */
    public File photoFile;
    /**
     * Taken from the launching intent's "from" extra; the value "splash" switches to full screen,
     * hides the up arrow and skips loading the profile.
     */
    public String from = "";
    /**
     * Both placement ids stay -1 until onCreate creates the AATKit placements that onResume and
     * onPause then use.
     */
    public int fullscreenPlacementId = -1;
    public int bannerPlacementId = -1;
    /**
     * Returns true without checking anything when the API level is below 23 or the context is
     * null. Otherwise it returns false at the first permission not granted. An empty
     * permission list returns true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || context == null)) {
            return true;
        }
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            CropImage.ActivityResult result = data != null ? data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT) : null;

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image is decoded to a Bitmap, shown in pimage with the default
                    // drawable as placeholder, then re-encoded as JPEG at quality 90 for upload.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    AppUtils.getImageLoader(this).load(bitmap).placeholder(R.drawable.profile_default).into(pimage);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    // The copy goes into a CreditBi folder on external storage, named by the
                    // current time in milliseconds, so each crop makes a new file, e.g. a time of
                    // 12345 ms gives 12345.jpg.
                    File folder = new File(Environment.getExternalStorageDirectory() + "/CreditBi");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File f = new File(folder, Calendar.getInstance().getTimeInMillis() + ".jpg");
                    try {
                        f.createNewFile();
                        // The save button tests photoFile to decide whether to send the upload
                        // with a photo.
                        photoFile = f.getAbsoluteFile();
                        Log.e("selectedfile", "" + photoFile);
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(stream.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }catch (FileNotFoundException p){
                    p.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception error = result.getError();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras; "from" is read first because the splash case
        // changes window features that must be set before the layout.
        from=getIntent().getExtras().getString("from");
        if(from.equals("splash")){
            // requestWindowFeature only takes effect before setContentView, so this block must
            // stay above it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_profile_edit);
        // Binding goes through the generated Profile_ViewBinding, which looks each id up under the
        // decor view.
        ButterKnife.bind(this, getWindow().getDecorView());

        // AATKit is initialised with the application as delegate, then a 320x53 banner placement
        // and a fullscreen placement are created and their ids stored.
        AATKitConfiguration configuration = new AATKitConfiguration(MyApplication.getInstance());
        configuration.setDelegate(MyApplication.getInstance());
        configuration.setShouldSkipRules(true);
        configuration.setAlternativeBundleId("com.cyromex.client.CreditBi");
        AATKit.init(configuration);
        bannerPlacementId  = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
        // The fullscreen ad is shown at creation only when the shared counter is exactly 3; any
        // other value skips it.
        if(Fragment_Home.actionCount==3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
        // This thread policy lets disk and network work run on this thread without StrictMode
        // penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Filled from stored prefs as country code, a space, then the number, e.g. "44" and
        // "7700900" give "44 7700900".
        edtpnum.setText(PrefsStore.getCountryCode(this)+" "+PrefsStore.getNumber(this));
        setSupportActionBar(toolbar);
        if (from.equals("splash")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }else{
            // Outside the splash flow the up arrow is shown in white and the stored profile is
            // requested.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            networkChecker = new NetworkChecker(this);
            isConnected= networkChecker.isNetworkAvailable();
            if(!isConnected)
                es.dmoral.toasty.Toasty.warning(this,"Please check your internet connection and try again!",Toast.LENGTH_LONG, true).show();
            else {
                // Loads the profile with a "get_profile" request keyed by user_id;
                // ProfileLoadCallback receives the response.
                AppUtils.showProgress(this);
                ArrayList<FormParam> alParam = new ArrayList<>();
                FormParam idParam = new FormParam("user_id", "" + PrefsStore.getCId(this));
                com.shared.common.util.CommonUtils.addParam(alParam, idParam).runRequest(this, new ProfileLoadCallback(this), alParam, "get_profile");
            }
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap counts as one action toward the fullscreen ad threshold.
                Fragment_Home.actionCount++;
                // All four permissions are checked; if any is missing, all four are requested with
                // code 200 and onRequestPermissionsResult opens the cropper instead.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA};
                if (!checkPermissions(Profile.this, perms)) {
                    androidx.core.app.ActivityCompat.requestPermissions(Profile.this, perms, 200);

                } else {
                    // The cropper is started with guidelines on and a null source Uri in the
                    // library's extras bundle; its result comes back through onActivityResult
                    // under code 203.
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    options.validate();
                    options.validate();
                    Intent builder = new Intent();
                    builder.setClass(Profile.this, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    Uri u = null;
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, u);
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, options);
                    builder.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                    startActivityForResult(builder, 203);
                }
            }
        });
        btnpsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save tap also counts toward the fullscreen ad threshold, even when validation
                // fails.
                Fragment_Home.actionCount++;
                // Earlier errors are cleared first so only the current failure is flagged.
                edtpname.setError(null);
                edtpemail.setError(null);
                edtpnum.setError(null);

                // Fields are checked in the order name, email, number; only the first empty one
                // gets "Required" and focus, e.g. an empty name leaves a missing email unflagged
                // until the next tap.
                if (com.shared.common.util.CommonUtils.textEquals(edtpname, "")) {
                    edtpname.setError("Required");
                    edtpname.requestFocus();
                } else if (com.shared.common.util.CommonUtils.textEquals(edtpemail, "")) {
                    edtpemail.setError("Required");
                    edtpemail.requestFocus();
                }
                else if (com.shared.common.util.CommonUtils.textEquals(edtpnum, "")) {
                    edtpnum.setError("Required");
                edtpnum.requestFocus();
                }
                else {
                    // Connectivity is rechecked on every save, since the value from onCreate may
                    // be stale or, in the splash case, was never set.
                    networkChecker = new NetworkChecker(Profile.this);
                    isConnected = networkChecker.isNetworkAvailable();
                    if (!isConnected)
                        es.dmoral.toasty.Toasty.warning(Profile.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                    else {
                        // With a cropped photo, a multipart request with a "photo" part goes to
                        // server_root. Without one, only id, email and name go to base_url.
                        if(photoFile!=null){
                            AppUtils.showProgress(Profile.this);

                            String fullName = edtpname.getText().toString();
                            String userEmail = edtpemail.getText().toString();
                            String userId = PrefsStore.getCId(Profile.this);
                            // Each text value is sent as its own form-data part; the file part is
                            // named "photo" and keeps the file's own name.
                            RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), fullName);
                            RequestBody emailBody = RequestBody.create(MediaType.parse("multipart/form-data"), userEmail);
                            RequestBody idbody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                            RequestBody filePart = RequestBody.create(
                                    MediaType.parse("multipart/form-data"),
                                    photoFile
                            );
                            MultipartBody.Part file = MultipartBody.Part.createFormData("photo", photoFile.getName(), filePart);
                            // A new Retrofit is built on each save because the two branches use
                            // different base URLs; the retrofit field keeps the last one built.
                            Retrofit.Builder builder = new Retrofit.Builder();
                            builder.baseUrl(getString(R.string.server_root));
                            builder.client(AppUtils.getHttpClient());
                            GsonConverterFactory converterFactory = GsonConverterFactory.create();
                            builder.addConverterFactory(converterFactory);
                            retrofit = builder.build();
                           // Arguments are passed as id, email, name, photo, matching the
                           // parameter order of editProfileWithImage.
                           retrofit.create(MerchantApi.class).editProfileWithImage(idbody, emailBody, nameBody, file).enqueue(new ProfileSaveCallback(Profile.this));
                        }else {
                            AppUtils.showProgress(Profile.this);
                            String fullName = edtpname.getText().toString();
                            String userEmail = edtpemail.getText().toString();
                            String userId = PrefsStore.getCId(Profile.this);
                            Retrofit.Builder builder = new Retrofit.Builder();
                            builder.baseUrl(getString(R.string.base_url));
                            builder.client(AppUtils.getHttpClient());
                            GsonConverterFactory converterFactory = GsonConverterFactory.create();
                            builder.addConverterFactory(converterFactory);
                            retrofit = builder.build();
                            RequestBody fName = RequestBody.create(MediaType.parse("multipart/form-data"), fullName);
                            RequestBody email = RequestBody.create(MediaType.parse("multipart/form-data"), userEmail);
                            RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                            Log.d("ooo", "Edit_profile1_userid: " + userId);
                            Log.d("ooo", "Edit_profile1_userEmail: " + userEmail);
                            Log.d("ooo", "Edit_profile1_fullName: " + fullName);
                            // ProfileEditCallback, not ProfileSaveCallback, handles the text-only
                            // response.
                            retrofit.create(MerchantApi.class).editProfile(id, email, fName).enqueue(new ProfileEditCallback(Profile.this));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes the screen with the custom transition;
        // the super call's result is returned unchanged.
        finish();
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner view is detached from its parent because onResume adds it again, and Android
        // rejects adding a view that still has a parent.
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        if (bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        // AATKit is told of the pause before the activity's own onPause runs.
        AATKit.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                options.validate();
                options.validate();
                Intent builder = new Intent();
                builder.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                Uri u = null;
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, u);
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, options);
                builder.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                startActivityForResult(builder, 203);
            } else {
                Toast.makeText(getApplicationContext(), "You denied permission.", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onResume() {
        // flsmall is the container the banner is attached to, at the bottom centre.
        FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.flsmall);

        View bannerView = AATKit.getPlacementView(bannerPlacementId);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Adding succeeds because onPause detached the view; on the first resume after onCreate it
        // has no parent yet.
        bannerLayout.addView(bannerView, bannerParams);
        AATKit.startPlacementAutoReload(bannerPlacementId);
        AATKit.onActivityResume(this);
        // With the counter at 2, a tap on the edit icon makes it 3, so the resume after the
        // cropper returns shows the fullscreen ad and keeps it reloading.
        if(Fragment_Home.actionCount==3) {
            AATKit.showPlacement(fullscreenPlacementId);
            AATKit.startPlacementAutoReload(fullscreenPlacementId);
        }
        super.onResume();

    }

}
