/*
 * Holds the state of one Amazon Publisher Services bid. The constructor reads the app key, slot
 * UUID and slot size from the server parameters, and start then sets the timeout, the optional
 * timing tracker, the handler and the timeout task, and registers the SDK when consent and key
 * allow. loadBannerAd or loadInterstitialAd sends the request with an AmazonAdCallback. The
 * callback, the AmazonTimeoutTask or fail itself can end the request, and they share the pending
 * flag, timeoutHandler and listener fields. The first one to end it cancels the queued timeout and
 * clears the listener.
 */
package normenex.bidding;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.mngads.listener.NormenexAmazonListener;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;
import com.mngads.util.MNGStackHB;
import com.mngads.util.MNGUtils;
import com.mngads.util.MNGUtilsCmp;

/**
 * Runs one Amazon bid request. pending turns false exactly once, on its bid or first failure, so the
 * listener hears at most one answer.
 */
public class AmazonBidder {

    public final String adUnitId;
    public final boolean trackTiming;
    @Nullable
    public NormenexAmazonListener listener;
    @Nullable
    public String appKey;
    @Nullable
    public String slotUuid;
    @Nullable
    public String slotSize;
    @Nullable
    public Handler timeoutHandler;
    @Nullable
    public Runnable timeoutTask;
    @Nullable
    public MNGStackHB stackHB;
    public final Context context;
    public long startTime;
    public long timeoutMs = 1100;
    public boolean pending = true;

    /**
     * startTime is set before any parameter work, so the logged end times include setup. A null
     * server skips start and fails at once, so the listener hears the failure before the
     * constructor returns.
     */
    public AmazonBidder(MNGServer server, @NonNull Context context, @Nullable NormenexAmazonListener listener, @NonNull String adUnitId, boolean trackTiming) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;

        startTime = System.currentTimeMillis();
        this.trackTiming = trackTiming;
        if (server != null) {
            appKey = server.getParameter().get("appKey");
            slotUuid = server.getParameter().get("SlotUUID");
            slotSize = server.getParameter().get("SlotSize");
            start(server);
        } else {
            fail(null, "AdUnit Id NULL");
        }
    }

    /**
     * Ends the request as a failure. Only the first call while pending has any effect: it removes
     * the queued timeout, records outcome code 3 on the tracker for reason "Time Out" and 2 for
     * any other reason, then tells the listener. adError is null for timeouts and config failures.
     */
    public final void fail(@Nullable AdError adError, @NonNull String reason) {
        if (pending) {
            pending = false;
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
                timeoutTask = null;
            }
            AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Amazon Fail - End Task In " + (System.currentTimeMillis() - startTime) / 1000f);
            if (trackTiming) {
                if ("Time Out".equals(reason)) {
                    if (stackHB != null) {
                        stackHB.onEnd("3");
                    }
                } else {
                    if (stackHB != null) {
                        stackHB.onEnd("2");
                    }
                }
            }
            if (listener != null) {
                listener.failAmazon(adError, adUnitId, stackHB);
            }
            // Pending is already false at this point, so AmazonAdCallback ignores any later bid
            // and there is no listener left to call.
            listener = null;
        }
    }

    /**
     * timeoutMs is parsed before the tracker starts because onStart records it as a string, for
     * example "1100" when the parameter is absent.
     */
    public final void start(@NonNull MNGServer server) {
        try {
            String timeoutMs = server.getParameter().get("timeoutms");
            if (timeoutMs != null) {
                this.timeoutMs = Long.parseLong(timeoutMs);
            }
        } catch (Exception e) {
            // A value such as "1.5s" throws NumberFormatException and comes here, which restores
            // the 1100 ms default. A null parameter keeps the field's initial value.
            timeoutMs = 1100;
        }
        if (trackTiming) {
            stackHB = new MNGStackHB("AmazonAPS");
            stackHB.onStart(String.valueOf(timeoutMs));
        }
        // The handler uses the main looper, so a timeout task posted on it runs on the main
        // thread.
        timeoutHandler = new Handler(context.getMainLooper());
        timeoutTask = new AmazonTimeoutTask(this);
        // The SDK is registered only when hasValidConfig passes. Otherwise the request fails with
        // the same reason as a null server.
        if (hasValidConfig()) {
            AdRegistration.getInstance(appKey, context);
        } else {
            fail(null, "AdUnit Id NULL");
        }
    }

    /**
     * slotSize must look like WIDTHxHEIGHT. For example, "320 x 50" splits into "320 " and " 50",
     * which trim and parse to 320 and 50. A null slotSize, a value without "x" or a non-numeric
     * part throws before loadAd, so no callback is created.
     */
    public final void loadBannerAd(){
        String[] sizes = slotSize.split("x");
        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize(Integer.parseInt(sizes[0].trim()), Integer.parseInt(sizes[1].trim()), slotUuid));
        loader.loadAd(new AmazonAdCallback(this));
    }

    /**
     * Interstitials are requested by slot UUID alone, with no size parsing. The callback gets this
     * bidder, so its answer passes the same pending check as fail.
     */
    public final void loadInterstitialAd(){
        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotUuid));
        loader.loadAd(new AmazonAdCallback(this));
    }

    public void setLoggingEnabled(boolean value){
        AdRegistration.enableLogging(value);
    }

    /**
     * Location use is turned on only when a preference carries a location. A null preference or a
     * missing location switches it off explicitly.
     */
    public final void setGeoLocation(@Nullable MNGPreference trackingOption) {
        if (trackingOption != null && trackingOption.getLocation() != null) {
            AdRegistration.useGeoLocation(true);
        } else {
            AdRegistration.useGeoLocation(false);
        }
    }

    /**
     * Returns true only for a non-empty appKey. When there is no TCF consent string, the vendor
     * must also be enabled; when a consent string exists, the vendor check is skipped.
     */
    public final boolean hasValidConfig(){
        // Without a TCF consent string the vendor has to be enabled explicitly
        if (MNGUtilsCmp.getConsentStringTCF(context) == null) {
            if (!MNGUtils.vendorEnabled(context, "Amazon Publisher Services")) {

                return false;
            }
            return appKey != null && !appKey.isEmpty();
        } else {

            return appKey != null && !appKey.isEmpty();
        }
    }

}
