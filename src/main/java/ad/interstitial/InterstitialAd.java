/*
 * Requests an ad through MNGRequestBuilder and passes its click and dismiss events to an
 * MNGInterstitialAdListener. The constructor registers a local broadcast receiver on an action
 * unique to this instance. loadAd reads the public targeting fields once, builds the request and
 * runs it on an AdRequestThread with an AdRequestCallback built from this instance. destroy
 * cancels that thread and unregisters the receiver. The response and shown fields are shared by
 * loadAd, the receiver and the callback, so targeting fields must be set before loadAd to be sent.
 */
package ad.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGInterstitialAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import com.ads.sdk.ad.event.AdEventType;
import app.ads.sdk.core.util.AdGender;
import app.ads.sdk.core.util.AdUtils;
import ads.response.AdRequestThread;

import java.sql.Timestamp;

public class InterstitialAd implements MNGAd {
    public static String cachedAdId;
    public static MNGRequestAdResponse cachedResponse;
    public Context context;
    public AdGender gender;
    public String placementId;
    public String keywords;
    public String age;
    public String contentUrl;
    public Location location;
    public MNGRequestAdResponse response;
    public MNGInterstitialAdListener listener;
    public AdRequestThread requestTask;
    public String eventAction;
    public Handler handler;
    /**
     * While true, loadAd does nothing; in the code shown only the DISMISSED broadcast clears it.
     */
    public boolean shown;
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders put an AdEventType under the "message" extra; if that extra is missing, the
            // value reads as null and is ignored below.
            AdEventType type = (AdEventType) intent.getExtras().getSerializable("message");
            // Needed because switching on a null enum throws NullPointerException.
            if (type != null) {
                // Only CLICKED and DISMISSED are handled; any other event type falls through the
                // switch with no effect.
                switch(type) {
                    case CLICKED:
                        if (InterstitialAd.this.listener != null) {
                            InterstitialAd.this.listener.onAdClicked(InterstitialAd.this);
                        }
                        break;
                    case DISMISSED:
                        // Clearing response and shown lets the next loadAd call start a fresh
                        // request.
                        InterstitialAd.this.response = null;
                        InterstitialAd.this.shown = false;
                        if (InterstitialAd.this.listener != null) {
                            InterstitialAd.this.listener.onInterstitialDismissed(InterstitialAd.this);
                        }
                }
            }

        }
    };

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // The timestamp suffix gives each instance its own action, so its receiver hears only
        // broadcasts sent for that action. Two instances made in the same millisecond would share
        // one.
        this.eventAction = "com.mngads.sdk.InterstitialAd-event-listener " + new Timestamp(System.currentTimeMillis());
        // Registered here and removed only in destroy, so every instance must be destroyed to
        // release its receiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.messageReceiver, new IntentFilter(this.eventAction));
        // Request callbacks post through this handler, so listener methods run on the main looper.
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void loadAd() {
        // While the ad is shown, calls are ignored rather than queued.
        if (!this.shown) {
            // Dropped first so a stale ad is not kept while the new request runs.
            this.response = null;
            // Cancelling the previous thread means a second loadAd replaces the first request
            // instead of running next to it.
            if (this.requestTask != null) {
                this.requestTask.cancel();
            }

            // Read from the SDK's private preferences on every load, so a value stored after
            // construction is used by the next request.
            String interstitialAdId = this.context.getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE).getString("interstitial_ad_id", "");
            MNGRequestBuilder builder = new MNGRequestBuilder(this.context, this.placementId, interstitialAdId);
            // Each optional field is copied only when non-null; unset fields leave the builder's
            // own values in place.
            if (this.location != null) {
                builder.e = this.location.getLatitude();
                builder.d = this.location.getLongitude();
            }

            if (this.keywords != null) {
                builder.r = this.keywords;
            }

            if (this.gender != null) {
                builder.f = this.gender;
            }

            if (this.age != null) {
                builder.b = this.age;
            }

            // Screen size is read on every load, so a rotation between loads changes what is sent.
            int screenWidth = AdUtils.getScreenWidth(this.context);
            int screenHeight = AdUtils.getScreenHeight(this.context);
            builder.o = screenWidth;
            builder.p = screenHeight;
            builder.t = "2";
            builder.s = Boolean.TRUE;
            // a() runs only after every field above has been set.
            builder.a();
            // The new thread replaces requestTask, so the next loadAd or destroy cancels this one.
            this.requestTask = new AdRequestThread(builder, new AdRequestCallback(this));
            this.requestTask.start();
        }
    }

    @Override
    public void destroy() {
        if (this.requestTask != null) {
            this.requestTask.cancel();
        }

        // An IllegalArgumentException from unregistering is swallowed so that destroy still clears
        // the listener and response; after destroy this instance no longer hears its broadcasts.
        try {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.messageReceiver);
        } catch (IllegalArgumentException ignored) {
        }

        // Clearing the listener silences notifiers already posted to the handler.
        this.listener = null;
        this.response = null;
    }
}
