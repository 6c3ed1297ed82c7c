package com.mngads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.iab.omid.library.madvertise.Omid;
import com.iab.omid.library.madvertise.adsession.Partner;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

import java.util.HashMap;

import ads.tracking.HttpResponse;
import ads.viewability.OmidSessionManager;
import app.tracking.ConfigFetchTask;

/**
 * Stand-in for the mediation SDK's factory (the SDK is served by no registry). The real one runs
 * the mediation of a placement; this one does not rebuild it: for a placement it reports a plain
 * loaded ad (an empty view, or a native object with no assets) to the listener of the kind asked
 * for, after the create call has returned. The dispatcher configuration that ConfigFetchTask
 * fetches is stored where TrackingPreferences reads it.
 */
public class MNGAdsFactory extends MNGAdsAdapter {
    public String placementId;
    public boolean refreshable;

    public MNGAdsFactory(Context context) {
        super(new HashMap<String, String>(), context, null, 0);
    }

    /**
     * Starts the SDK for the app, before its first ad: activates Open Measurement, whose sessions
     * the house ads then open under this SDK as partner.
     */
    public static void initialize(Context context) {
        OmidSessionManager.getInstance().partner = Partner.createPartner("mngads", "3.6.1");
        OmidSessionManager.getInstance().enabled = Omid.activate(context.getApplicationContext());
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    private boolean hasPlacement() {
        return placementId != null && !placementId.isEmpty();
    }

    @Override
    public boolean createBanner(final MNGFrame frame, MNGPreference preference) {
        if (!hasPlacement()) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                bannerDidLoad(new View(mContext), frame.getHeight());
            }
        });
        return true;
    }

    @Override
    public boolean createInfeed(final MAdvertiseInfeedFrame frame, MNGPreference preference) {
        if (!hasPlacement()) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                infeedDidLoad(new View(mContext), frame.getHeight());
            }
        });
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference, boolean cacheable) {
        if (!hasPlacement()) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeObjectDidLoad(new MNGNativeObject(mContext, null));
            }
        });
        return true;
    }

    /**
     * The dispatcher could not be read: the stored configuration stays as it was.
     */
    public static void dispatcherDidFail(Exception exception) {
        Log.w("MNGAdsFactory", "Dispatcher configuration not fetched: " + exception);
    }

    /**
     * Stores the configuration and its expiry date in the SDK's preferences, then runs the
     * listener of the fetch.
     */
    public static void onDispatcherFetchSucceededTask(HttpResponse response, String path, Runnable initListener, Context initContext) {
        SharedPreferences.Editor editor = initContext.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE).edit();
        editor.putString("mng_dispatcher", response.responseBody);
        editor.putString("mng_expire_date", response.expires);
        editor.apply();
        if (initListener != null) {
            initListener.run();
        }
    }

    /**
     * What a configuration fetch reports to: the context whose preferences keep the configuration,
     * and what runs once it is stored.
     */
    public static class DispatcherFetchCallback implements ConfigFetchTask.FetchCallback {
        public final Runnable initListener;
        public final Context initContext;

        public DispatcherFetchCallback(Runnable initListener, Context initContext) {
            this.initListener = initListener;
            this.initContext = initContext;
        }
    }
}
