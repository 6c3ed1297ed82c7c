/*
 * Sets up process-wide state when the app starts. It stores itself in a static field and, while
 * d.w is still null, fills it using a key looked up in manifest metadata or string resources, then
 * registers activity lifecycle callbacks. It then builds an identify request for a random UUID and
 * queues it only if the request passes its checks. Finally it creates the shared AppContextHolder
 * and starts AATKit with this class as delegate, creating one banner placement whose id it keeps.
 * onLowMemory later empties the holder's observer list.
 */
package com.cyromex.client.CreditBi;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.AATKitReward;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.PlacementSize;
import com.intentsoftware.addapptr.ad.VASTAdData;

import androidx.multidex.MultiDex;

import app.api.AppContextHolder;

import j.a.b.d;
import j.a.b.f_2;
import j.a.b.j_2;
import j.a.b.m_2;
import j.a.b.s;
import j.a.b.y;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class MyApplication extends Application implements AATKit.Delegate {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    public static MyApplication instance;
    /**
     * Stays -1 until onCreate stores the id returned by AATKit.createPlacement.
     */
    public int bannerPlacementId = -1;

    public MyApplication() {
    }

    public static MyApplication getInstance() {
        synchronized(MyApplication.class) {
            return instance;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        d.x = true;
        d.z_2 = d.e_2.USE_DEFAULT;
        // j_2.a ends up equal to j_2.a(this). A true result makes isLive false and stores true; a
        // false result makes isLive true and stores false.
        boolean isLive = !j_2.a(this);
        // The key lookup, key storage and lifecycle registration run only while d.w is null.
        if (d.w == null) {
            d.w = new d(getApplicationContext());
            boolean isTestMode = j_2.a(this);
            j_2.a = isLive ? false : isTestMode;

            // Look up the Branch key in the manifest metadata, then in the string resources
            String branchKey = null;
            if (TextUtils.isEmpty(null)) {
                String keyName;
                // In test mode the test key name is tried first, and a missing test entry in
                // metadata falls back to the plain key name.
                if (j_2.a) {
                    keyName = "io.branch.sdk.BranchKey.test";
                } else {
                    keyName = "io.branch.sdk.BranchKey";
                }
                try {
                    // Without GET_META_DATA, metaData comes back null.
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        branchKey = metaData.getString(keyName);
                        if (branchKey == null && j_2.a) {
                            branchKey = applicationInfo.metaData.getString("io.branch.sdk.BranchKey");
                        }
                    }
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(branchKey)) {
                    try {
                        Resources resources = getResources();
                        // getIdentifier returns 0 for an unknown name, and getString(0) then
                        // throws; the catch leaves branchKey as it was.
                        branchKey = resources.getString(resources.getIdentifier(keyName, "string", getPackageName()));
                    } catch (Exception ignored) {
                    }
                }
            }

            boolean keyChanged;
            // With no key found, the io.branch.apiKey string is the next source. If that is empty
            // too, a warning goes to s.a and the literal "bnc_no_value" is passed to D.
            if (TextUtils.isEmpty(branchKey)) {
                String apiKey = null;
                try {
                    Resources resources = getResources();
                    apiKey = resources.getString(resources.getIdentifier("io.branch.apiKey", "string", getPackageName()));
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(apiKey)) {
                    keyChanged = d.w.b_4.D(apiKey);
                } else {
                    s.a("Warning: Please enter your branch_key in your project's Manifest file!");
                    keyChanged = d.w.b_4.D("bnc_no_value");
                }
            } else {
                keyChanged = d.w.b_4.D(branchKey);
            }
            if (keyChanged) {
                d.w.i.clear();
                d.w.f.a();
            }
            d.w.d_3 = getApplicationContext();
            d.x = true;
            d branch = d.w;
            // If registration raises either linkage error named in the catch, d.y and d.x become
            // false and a message goes to s.a; otherwise d.y becomes true.
            try {
                d.b lifecycleObserver = branch.new b(null);
                unregisterActivityLifecycleCallbacks(lifecycleObserver);
                registerActivityLifecycleCallbacks(lifecycleObserver);
                d.y = true;
            } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
                d.y = false;
                d.x = false;
                s.a("BranchApp class can be used only with API level 14 or above. Please make sure your minimum API level supported is 14. If you wish to use API level below 14 consider calling getInstance(Context) instead.");
            }
        }

        d branch = d.w;
        s.h = true;
        d.u = true;
        d.v = 3000L;

        // Identify the user with a random id
        String userId = UUID.randomUUID().toString();
        y identifyRequest = new y(branch.d_3, null, userId);
        boolean queued = false;
        // The request goes to branch.l only when g_3 is false, c(branch.d_3) passes, and the
        // Identity value in a_4 is non-empty and differs from c.n(). A failed c check instead
        // reports an f_2 error with code -102 to listener h, if one is set.
        if (!identifyRequest.g_3) {
            boolean invalid;
            if (!identifyRequest.c(branch.d_3)) {
                d.d_2 listener = identifyRequest.h;
                if (listener != null) {
                    listener.a(null, new f_2("Trouble setting the user alias.", -102));
                }
                invalid = true;
            } else {
                try {
                    String identity = identifyRequest.a_4.getString(m_2.Identity.a);
                    invalid = identity == null || identity.length() == 0 || identity.equals(identifyRequest.c.n());
                } catch (JSONException ignored) {
                    invalid = true;
                }
            }
            if (!invalid) {
                branch.l(identifyRequest);
                queued = true;
            }
        }
        // When nothing was queued but the identity equals c.n(), listener h still receives
        // current.g(current.b_4.p()) with a null error. A JSONException here is only printed.
        if (!queued) {
            boolean sameIdentity = false;
            try {
                String identity = identifyRequest.a_4.getString(m_2.Identity.a);
                if (identity != null && identity.equals(identifyRequest.c.n())) {
                    sameIdentity = true;
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            if (sameIdentity) {
                d current = d.w;
                d.d_2 listener = identifyRequest.h;
                if (listener != null) {
                    listener.a(current.g(current.b_4.p()), null);
                }
            }
        }

        MultiDex.install(this);

        // Create the shared holder once
        if (AppContextHolder.instance == null) {
            synchronized (AppContextHolder.LOCK) {
                if (AppContextHolder.instance == null) {
                    AppContextHolder.instance = new AppContextHolder(this);
                }
            }
        }

        AATKitConfiguration configuration = new AATKitConfiguration(this);
        // Passing this as delegate routes AATKit events to the callbacks below; the banner
        // placement is created only after init has received the configuration.
        configuration.setDelegate(this);
        configuration.setShouldSkipRules(true);
        configuration.setTestModeAccountId(1886);
        AATKit.init(configuration);

        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (AppContextHolder.instance == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        AppContextHolder holder = AppContextHolder.instance;
        List<WeakReference<Object>> references = holder.observers;
        if (references != null) {
            Iterator<WeakReference<Object>> iterator = references.iterator();
            while (iterator.hasNext()) {
                WeakReference<Object> reference = iterator.next();
                if (reference != null) {
                    reference.clear();
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void aatkitHaveAd(int placementId) {

    }

    @Override
    public void aatkitNoAd(int placementId) {

    }

    @Override
    public void aatkitShowingEmpty(int placementId) {

    }

    @Override
    public void aatkitUserEarnedIncentive(int placementId, AATKitReward reward) {

    }

    @Override
    public void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerPlacementLayout) {

    }

    @Override
    public void aatkitHaveVASTAd(int placementId, VASTAdData vastAdData) {

    }

    @Override
    public void aatkitObtainedAdRules(boolean thereAreMultiplePlacements) {

    }

    @Override
    public void aatkitPauseForAd(int placementId) {

    }

    @Override
    public void aatkitResumeAfterAd(int placementId) {

    }

    @Override
    public void aatkitUnknownBundleId() {

    }
}
