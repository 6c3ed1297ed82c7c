/*
 * Shared state of the banner and infeed views. The setters only store values, and nothing is sent
 * until a subclass acts on them. Subclasses must implement loadAd and destroy, and the handler
 * posts work to the main looper of the given context.
 */
package app.ads.sdk.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.widget.FrameLayout;

import ads.response.AdRequestThread;

import app.ads.sdk.core.util.AdGender;

import com.mngads.sdk.perf.util.MNGAdSize;

/**
 * Base of the house-ad banner and infeed views: the ad unit, the size, the targeting values that
 * go into the request (age as b, the extra parameter as c, keywords as r), the request in flight
 * and a main-looper handler.
 */
public abstract class BaseBannerView extends FrameLayout {
    public String adUnitId;
    public int width;
    public int height;
    public Location location;
    public AdGender gender;
    public String age;
    public String extraParam;
    public String keywords;
    public AdRequestThread requestTask;
    public BroadcastReceiver screenReceiver;
    public final Handler handler;

    public BaseBannerView(Context context, String adUnitId, int width, int height) {
        super(context);
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        // Built on the context's main looper, so posted tasks run on the UI thread whichever
        // thread builds the view.
        this.handler = new Handler(context.getMainLooper());
    }

    public BaseBannerView(Context context, String adUnitId, MNGAdSize adSize) {
        // A null size gives 0 by 0.
        this(context, adUnitId, adSize != null ? adSize.getWidth() : 0, adSize != null ? adSize.getHeight() : 0);
    }

    public abstract void loadAd();

    public abstract void destroy();

    public void setAge(String age) {
        // Stored as given; null clears it.
        this.age = age;
    }

    public void setGender(AdGender gender) {
        this.gender = gender;
    }

    public void setKeyWords(String keywords) {
        this.keywords = keywords;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
