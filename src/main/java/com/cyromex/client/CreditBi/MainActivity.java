/*
 * Builds the home screen with a side drawer. onCreate binds the views, fills the drawer header
 * from PrefsStore, and builds a ListView menu whose rows are matched to actions by their title
 * text. Home and Account are swapped into layout_container through showFragment, while the
 * toolbar's filter and refresh buttons act on whichever Fragment_Home is in that container at the
 * time. Fragments report their page through onFragmentSelected, and onResume rebuilds Home unless
 * the last report was "account". Backup asks for storage permissions with code 200 before
 * DataExporter runs, and a text file picked under request 7 is copied to external storage and
 * passed to BackupUploader.
 */
package com.cyromex.client.CreditBi;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.cyromex.client.CreditBi.Adapter.Home_Adapter;
import com.cyromex.client.CreditBi.Fragment.Fragment_Account;
import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.UserPage.CustomerProfile;
import com.cyromex.client.CreditBi.UserPage.Profile;
import com.cyromex.client.CreditBi.UserPage.WebSiteLink;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.NetworkChecker;
import app.api.PrefsStore;
import app.backup.BackupUploader;
import app.backup.DataExporter;
import app.backup.LogoutCancelClickListener;
import app.backup.LogoutClickListener;
import app.ledger.client.main.NavigationListener;
import app.image.request.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Home screen with a side drawer. Fragments are swapped into layout_container, and the page last
 * reported through onFragmentSelected decides what onResume shows.
 */
public class MainActivity extends GlobalActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationListener {


    /**
     * Built from menuTitles and menuIcons, so a row's position indexes both lists.
     */
    public Home_Adapter adapter;
    /**
     * Not trusted from creation: the refresh and sort handlers each make a new NetworkChecker and
     * sample connectivity again at the moment of the tap.
     */
    public boolean isConnected = false;

    /**
     * Opens the sort popup; it is hidden when Account is chosen and shown again for Home.
     */
    @BindView(R.id.img_filter)
    public ImageView imgfilter;

    /**
     * Reloads the accounts of the Fragment_Home in the container; hidden and shown together with
     * the filter button.
     */
    @BindView(R.id.img_refresh)
    public ImageView imgrefresh;


    @BindView(R.id.listmenu)
    public ListView listmenu;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;


    /**
     * Drawer header avatar, loaded from the stored image URL at creation and again each time the
     * drawer opens.
     */
    @BindView(R.id.img_user)
    public CircleImageView imguser;

    @BindView(R.id.txt_name)
    public TextView txtname;

    @BindView(R.id.txt_number)
    public TextView txtnumber;


    @BindView(R.id.ln_profile)
    public LinearLayout lnprofile;

    @BindView(R.id.ln_web)
    public LinearLayout lnweb;

    /**
     * Bound by ButterKnife; drawerLayout below is found by the same id, so both refer to the same
     * layout.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;

    public DrawerLayout drawerLayout;

    public NetworkChecker connectionChecker;

    /**
     * Set on a back press and cleared by a Runnable posted 2000 ms later, so two presses within
     * that window leave the app.
     */
    public boolean exitPending = false; // for handling double click exit

    /**
     * The click listener chooses an action by comparing the row's title with these strings, so
     * renaming a title here means changing its equals check in the same way.
     */
    public ArrayList<String> menuTitles = new ArrayList<>();
    /**
     * Paired by index with menuTitles; the adapter draws icon i next to title i.
     */
    public ArrayList<Integer> menuIcons = new ArrayList<Integer>();

    /**
     * Last page name passed to onFragmentSelected; null until a fragment reports, which keeps
     * onResume from replacing anything.
     */
    public String currentPage;

    /**
     * Created anew on each Sign Out tap; its two buttons hand control to LogoutCancelClickListener
     * and LogoutClickListener.
     */
    public Dialog signOutDialog;
    public Button noButton, yesButton;


    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Order matters: ButterKnife.bind must follow setContentView because it looks views up in the
     * inflated layout, and every listener below relies on those bound fields. The last step puts a
     * fresh Fragment_Home in the container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The avatar is loaded only for a stored URL that is neither empty nor the text "null";
        // otherwise the layout's own image stays.
        String imageUrl = PrefsStore.getImageUrl(this);
        if (!imageUrl.equals("") && !imageUrl.equals(null) && !imageUrl.equals("null")) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.icon_profile)
                    .error(R.drawable.icon_profile)  // optional
                    .into(imguser);
        }

        // Name and number are shown only when a customer id is stored; the country code and the
        // number are joined with two spaces.
        if (!PrefsStore.getCId(this).equals("")) {

            txtname.setText(PrefsStore.getFirstName(this) + "  ");
            txtnumber.setText(PrefsStore.getCountryCode(this) + "  " + PrefsStore.getNumber(this));
        }

        // Links the toolbar to the drawer. Its open callback hides the keyboard and reloads the
        // header from PrefsStore, so values saved there after creation appear the next time the
        // drawer opens.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs a window token; when no view has focus, a new View
                // supplies it.
                View v = getCurrentFocus();
                if (v == null)
                    v = new View(MainActivity.this);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                String imageUrl = PrefsStore.getImageUrl(MainActivity.this);
                if (!imageUrl.equals("") && !imageUrl.equals(null) && !imageUrl.equals("null")) {
                    // The open path loads through the loader from AppUtils rather than Picasso,
                    // keeping the same placeholder and error image.
                    com.bumptech.glide.RequestBuilder request = app.util.AppUtils.getImageLoader(MainActivity.this).asDrawable();
                    request.load(imageUrl);
                    ((RequestBuilder) request).placeholder(R.drawable.icon_profile)
                            .error(R.drawable.icon_profile).into(imguser);
                }

                if (!PrefsStore.getCId(MainActivity.this).equals("")) {

                    txtname.setText(PrefsStore.getFirstName(MainActivity.this) + "  ");
                    txtnumber.setText(PrefsStore.getCountryCode(MainActivity.this) + "  " + PrefsStore.getNumber(MainActivity.this));
                }

            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // With the indicator disabled, navigation clicks go to the listener set below, which opens
        // the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        // the custom menu icon replaces the drawer indicator
        Drawable icon = getResources().getDrawable(R.drawable.icon_menu);
        toggle.setHomeAsUpIndicator(icon);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // syncState runs after the listener is added, so the indicator matches the drawer's
        // current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Connectivity sampled once at creation.
        connectionChecker = new NetworkChecker(this);
        isConnected = connectionChecker.isNetworkAvailable();

        // Order here is the row order in the drawer, and the click listener finds titles by text,
        // not by index.
        menuTitles.clear();
        menuTitles.add("Home");
        menuTitles.add("Account");
        menuTitles.add("Backup");
        menuTitles.add("Help");
        menuTitles.add("About Us");
        menuTitles.add("Privacy Policy");
        menuTitles.add("Share");
        menuTitles.add("Rate US");
        menuTitles.add("Sign Out");

        // Nine icons, one for each title at the same position.
        menuIcons.clear();
        menuIcons.add(R.drawable.icon_home_order);
        menuIcons.add(R.drawable.icon_help);
        menuIcons.add(R.drawable.ic_settings_backup);
        menuIcons.add(R.drawable.icon_question);
        menuIcons.add(R.drawable.icon_about);
        menuIcons.add(R.drawable.icon_privacy);
        menuIcons.add(R.drawable.icon_share);
        menuIcons.add(R.drawable.icon_star);
        menuIcons.add(R.drawable.icon_sign_out);

        // Starts Profile and then closes the drawer, so the drawer is shut when the user returns.
        lnprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Profile.class);
                intent.putExtra("from", "profile");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        lnweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebSiteLink.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        adapter = new Home_Adapter(this, menuTitles, menuIcons);
        listmenu.setAdapter(adapter);

        // Home is the starting page, so the filter button starts visible.
        imgfilter.setVisibility(View.VISIBLE);

        // Takes the fragment currently in layout_container as a Fragment_Home; the button is
        // hidden when Account is chosen, which keeps taps to the Home page.
        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment_Home homeFragment = (Fragment_Home) getSupportFragmentManager()
                        .findFragmentById(R.id.layout_container);

                // Offline, a warning toast shows and nothing reloads.
                connectionChecker = new NetworkChecker(MainActivity.this);
                isConnected = connectionChecker.isNetworkAvailable();
                if (!isConnected) {
                    es.dmoral.toasty.Toasty.warning(MainActivity.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                } else {
                    homeFragment.loadAccounts();
                }
            }
        });

        // Shows a sort popup anchored to the filter button. Each item maps to a sort key passed to
        // the current Fragment_Home, e.g. item_higtolow sends "price_hl" and item_newly sends
        // "latest".
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment_Home homeFragment = new Fragment_Home();

                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(MainActivity.this, imgfilter);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Looked up at click time, so the sort goes to whichever fragment is in
                        // the container when the item is chosen.
                        final Fragment_Home homeFragment = (Fragment_Home) getSupportFragmentManager()
                                .findFragmentById(R.id.layout_container);

                        connectionChecker = new NetworkChecker(MainActivity.this);
                        isConnected = connectionChecker.isNetworkAvailable();
                        if (!isConnected) {
                            es.dmoral.toasty.Toasty.warning(MainActivity.this, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                        } else {
                            if (item.getItemId() == R.id.item_asc) {
                                homeFragment.loadSortedAccounts("name_asc");
                            } else if (item.getItemId() == R.id.item_desc) {
                                homeFragment.loadSortedAccounts("name_desc");
                            } else if (item.getItemId() == R.id.item_higtolow) {
                                homeFragment.loadSortedAccounts("price_hl");
                            } else if (item.getItemId() == R.id.item_lowtohigh) {
                                homeFragment.loadSortedAccounts("price_lh");
                            } else if (item.getItemId() == R.id.item_newly) {
                                homeFragment.loadSortedAccounts("latest");
                            }
                        }
                        // Returns true, marking the click handled even when offline or when no
                        // item id matches.
                        return true;
                    }
                });

                popup.show();//showing popup menu

            }
        });

        // Actions are chosen by the row's title text. Several branches close the drawer
        // themselves, and the check after the chain closes it for every row, including Sign Out
        // and Backup.
        listmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Account hides filter and refresh because both act on Fragment_Home.
                if (menuTitles.get(position).equals("Account")) {
                    imgfilter.setVisibility(View.GONE);
                    imgrefresh.setVisibility(View.GONE);
                    showFragment(new Fragment_Account());
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Home")) {
                    imgfilter.setVisibility(View.VISIBLE);
                    imgrefresh.setVisibility(View.VISIBLE);
                    showFragment(new Fragment_Home());
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Sign Out")) {
                    // The transparent window background lets the shape of delete_dialog show
                    // instead of the default dialog frame.
                    signOutDialog = new Dialog(MainActivity.this);
                    signOutDialog.setContentView(R.layout.delete_dialog);
                    signOutDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    yesButton = (Button) signOutDialog.findViewById(R.id.btn_yes);
                    noButton = (Button) signOutDialog.findViewById(R.id.btn_no);

                    noButton.setOnClickListener(new LogoutCancelClickListener(MainActivity.this));
                    yesButton.setOnClickListener(new LogoutClickListener(MainActivity.this));

                    // A freshly created dialog is not showing yet, so this shows it on each tap.
                    if (!signOutDialog.isShowing())
                        signOutDialog.show();
                } else if (menuTitles.get(position).equals("Share")) {

                    // Sends a fixed plain-text message with the app's share link to whichever app
                    // the user picks.
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Manage your accounting with CreditBi\n\n" +
                            "https://share.example/app");
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);

                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("About Us")) {
                    // Each web page is server_root with a path appended, e.g. server_root +
                    // "about-us"; Help and Privacy Policy use "help" and "privacy-policy".
                    String url = getString(R.string.server_root) + "about-us";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Help")) {
                    String url = getString(R.string.server_root) + "help";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Privacy Policy")) {
                    String url = getString(R.string.server_root) + "privacy-policy";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Rate US")) {
                    // Tries the store app's market: URI first; if no activity handles it, the
                    // catch opens the store's web page for the same package name.
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }


                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else if (menuTitles.get(position).equals("Backup")) {
                    // When checkPermissions reports them missing, they are requested with code
                    // 200, and onRequestPermissionsResult starts DataExporter once the first is
                    // granted; otherwise export starts at once.
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
                    if (!CustomerProfile.checkPermissions(MainActivity.this, permissions)) {
                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 200 /*REQUEST CODE*/
                        );
                    } else {
                        new DataExporter(MainActivity.this);
                    }
                }

                // Runs after every branch, so rows without their own close still shut the drawer.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

            }
        });
        // Initial page; it later reports "home" through onFragmentSelected.
        showFragment(new Fragment_Home());
    }


    /**
     * Fragments call this with their page name. It stores the name for onResume and, for "home",
     * hides the progress indicator and shows filter and refresh again.
     */
    @Override
    public void onFragmentSelected(String result) {
        currentPage = result;
        if (result.equals("home")) {
            try {
                app.util.AppUtils.hideProgress();
                imgfilter.setVisibility(View.VISIBLE);
                imgrefresh.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Request 7 is the text-file pick started for code 201. The picked file is copied under its name
     * to CreditBi on external storage and handed to BackupUploader, e.g.
     * ".../Download/backup.txt" becomes "<external>/CreditBi/backup.txt".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // Only the last path segment is used, as the copy's file name; the bytes are read
                // through the ContentResolver from the URI itself.
                String selectedpath = data.getData().getPath().toString();
                File pickedFile = new File(selectedpath);
                File creditBi = new File(Environment.getExternalStorageDirectory() + "/CreditBi");
                // mkdirs also creates any missing parent folders.
                if (!creditBi.exists()) {
                    creditBi.mkdirs();
                }
                File selectedfile = null;
                try {
                    selectedfile = new File(creditBi, pickedFile.getName());
                    // The picked content is read whole, then copied into it: the picked file may be
                    // this copy itself, which opening the output would empty.
                    InputStream picked = getContentResolver().openInputStream(data.getData());
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Each read returns at most 8192 bytes until it returns -1 at the end, e.g. a
                    // 20000-byte file may arrive as 8192, 8192 and 3616.
                    for (int n; (n = picked.read(buffer)) != -1; ) {
                        content.write(buffer, 0, n);
                    }
                    picked.close();
                    FileOutputStream out = new FileOutputStream(selectedfile);
                    content.writeTo(out);
                    out.close();
                    selectedfile.getAbsoluteFile();
                    Log.e("selectedfile", "" + selectedfile);
                    // Runs only after the output is closed, so BackupUploader gets the complete
                    // copy.
                    new BackupUploader(MainActivity.this, selectedfile);
                } catch (IOException e) {
                    // An IO error before the upload line leaves the upload unstarted.
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result for any code other than 7 returns here without reaching super.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // An empty grantResults, which Android delivers when the request is interrupted, leads to
        // no action.
        if (grantResults.length > 0) {

            // storage permission
            int storage_permission = grantResults[0];

            // Only the first result, READ_EXTERNAL_STORAGE, is checked.
            // Code 201 opens the text picker whatever the result.
            if (requestCode == 200) {
                if (storage_permission == PackageManager.PERMISSION_GRANTED) {
                    new DataExporter(MainActivity.this);
                }
            } else if (requestCode == 201) {
                // The chosen file comes back to onActivityResult under request 7.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                startActivityForResult(intent, 7);
            }
        }
    }

    @Override
    public void onPause() {

        releaseResources();
        super.onPause();
    }

    /**
     * Any page other than "account" is replaced by a fresh Fragment_Home on each resume, e.g.
     * returning from Profile rebuilds Home. Before any fragment reports, currentPage is empty and
     * nothing is replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(currentPage)) {
            if (!currentPage.equals("account")) {
                showFragment(new Fragment_Home());
            }
        }

        applyBottomGravity();
    }

    public final void applyBottomGravity() {

        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ads_layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;

    }

    public final void releaseResources() {
    }


    /**
     * Replaces whatever is in layout_container. commit schedules the transaction instead of
     * running it at once, so the new fragment is not yet found in the container right after this
     * returns.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_container, fragment);
        transaction.commit();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Back closes an open drawer first. Otherwise the first press arms exitPending and shows a
     * hint, and a second press within 2000 ms calls ExitHandler.onExit and sends the user to the
     * home screen. The flag is armed and the hint shown after that second press as well.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (exitPending) {
                ExitHandler.onExit();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
            exitPending = true;
            Snackbar.make(drawerLayout, "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The Handler posts to the main looper; after 2000 ms it clears the flag, so a later
            // press counts as a first press again.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * The drawer's pages are the rows of listmenu; the NavigationView itself holds no menu items.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
