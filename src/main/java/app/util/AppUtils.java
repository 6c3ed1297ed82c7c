package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.image.request.RequestManager;

import okhttp3.OkHttpClient;

/**
 * The app's static helpers: the progress HUD, the shared HTTP client, the currency prefix, the
 * date format, the keyboard and the image loader.
 */
public class AppUtils {
    public static KProgressHUD progress;
    public static OkHttpClient httpClient;

    /**
     * One HUD at a time: a HUD still showing is dismissed first.
     */
    public static void showProgress(Context context) {
        hideProgress();
        progress = KProgressHUD.create(context);
        progress.show();
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * The one client that ApiClient, the Retrofit screens and the uploads share.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * The prefix put before amounts, from the "currency" pref that Fragment_Account's spinner sets.
     */
    public static String getCurrencySymbol(Context context) {
        String currency = context.getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("currency", "INR");
        switch (currency) {
            case "Euro":
                return "€";
            case "USD":
                return "$";
            case "AED":
                return "AED ";
            default:
                return "₹";
        }
    }

    /**
     * Normalises a picked dd-MM-yyyy date; text in another form comes back unchanged.
     */
    public static String formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date parsed = format.parse(date);
            return format.format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Glide's request manager for the context, the app's own type (see GeneratedAppGlideModuleImpl).
     */
    public static RequestManager getImageLoader(Context context) {
        return (RequestManager) Glide.with(context);
    }
}
