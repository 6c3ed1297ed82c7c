/*
 * Tracks one Audience Network bidding request, whose result is a bidder token rather than an ad
 * response. The constructor reads the placement id, the property id and the timeout, then prepares
 * a main-looper handler and a FacebookTimeoutTask. startTimeout arms that task, and either
 * loadSucceeded or fail ends the request. Both end paths share the pending flag, so only the first
 * one cancels the timeout, records timing and notifies the listener, and it then clears the
 * listener.
 */
package normenex.bidding;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.facebook.ads.AdView;
import com.facebook.ads.BidderTokenProvider;
import com.mngads.listener.NormenexFBANBListener;
import com.mngads.util.MNGServer;
import com.mngads.util.MNGStackHB;

public class FacebookBidder {

    @NonNull
    public final String adUnitId;
    public final boolean trackTiming;
    public final long startTime;
    @NonNull
    public final Context context;
    @Nullable
    public Handler timeoutHandler;
    @Nullable
    public Runnable timeoutTask;
    @Nullable
    public NormenexFBANBListener listener;
    @Nullable
    public MNGStackHB stackHB;
    @Nullable
    public String placementId;
    @Nullable
    public String propertyId;
    /**
     * Wait time in milliseconds, 1100 by default, replaced by the "timeoutms" server parameter
     * when it parses as a long.
     */
    public long timeoutMs = 1100;
    public boolean pending = true;
    public int retryCount;
    public int bannerHeight;
    @Nullable
    public AdView bannerView;

    public FacebookBidder(MNGServer server, @NonNull Context context, @Nullable NormenexFBANBListener listener, @NonNull String adUnitId, boolean trackTiming) {
        this.context = context;
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.startTime = System.currentTimeMillis();
        this.trackTiming = trackTiming;
        if (server != null) {
            placementId = server.getParameter().get("placement_id");
            propertyId = server.getParameter().get("property_id");
            // An unparsable "timeoutms" falls back to 1100 ms. The tracker starts after parsing,
            // so onStart sees the same value startTimeout will wait.
            try {
                String timeoutMs = server.getParameter().get("timeoutms");
                if (timeoutMs != null) {
                    this.timeoutMs = Long.parseLong(timeoutMs);
                }
            } catch (Exception e) {
                this.timeoutMs = 1100;
            }
            if (this.trackTiming) {
                stackHB = new MNGStackHB("FBInAppBidding");
                stackHB.onStart(String.valueOf(this.timeoutMs));
            }
            this.timeoutHandler = new Handler(this.context.getMainLooper());
            this.timeoutTask = new FacebookTimeoutTask(this);
        } else {
            // With no server there is no handler and no tracker, so fail only logs and notifies
            // the listener; it has no timeout to cancel and records no outcome.
            fail("AdUnit Id NULL");
        }
    }

    /**
     * The reason "timeout" is lowercase, as FacebookTimeoutTask sends it, and records outcome code
     * 3. Any other reason records 2.
     */
    public final void fail(@NonNull String reason) {
        if (!pending) {
            return;
        }
        pending = false;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler = null;
            timeoutTask = null;
        }
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "AudienceNetwork Fail - End Task In " + (System.currentTimeMillis() - this.startTime) / 1000f);
        if (trackTiming) {
            if ("timeout".equals(reason)) {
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
            listener.failAudienceNetwork(adUnitId, stackHB);
        }
        listener = null;
    }


    /**
     * Unlike fail, this path writes the end-time log only when trackTiming is set. The token is
     * fetched from BidderTokenProvider at success time and passed on with the placement and
     * property ids, either of which may be null.
     */
    public final void loadSucceeded() {
        if (pending) {
            pending = false;
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
                timeoutTask = null;
            }
            if (trackTiming) {
                AppUtils.log(Log.VERBOSE, "Normenex Bidding", "AudienceNetwork Load - End Task In " + (System.currentTimeMillis() - this.startTime) / 1000f);
                if (stackHB != null) {
                    stackHB.onEnd("1");
                }
            }
            if (listener != null) {
                listener.loadAudienceNetwork(BidderTokenProvider.getBidderToken(context), adUnitId, stackHB, placementId, propertyId);
            }
            listener = null;
        }
    }

    /**
     * Does nothing once the request has ended, since both end paths null timeoutHandler. Otherwise
     * the task runs after timeoutMs on the main thread.
     */
    public final void startTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);
        }
    }


}
