/*
 * Prepares one Smart AdServer header-bidding request. The constructor parses the site, page,
 * format and network ids and the timeout, checks the ids and configures the shared
 * SASConfiguration. startTimeout arms a SmartTimeoutTask on a main-looper handler. The request
 * ends through SmartBiddingListener on a bid, or through fail on error or timeout. Every end path
 * tests and clears the same pending flag and listener, so the listener is called at most once.
 */
package normenex.bidding;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.mngads.listener.NormenexSASListener;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGServer;
import com.mngads.util.MNGStackHB;
import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.util.SASConfiguration;

public class SmartBidder {

    public final boolean trackTiming;
    public long startTime;
    public boolean pending = true;
    @NonNull
    public Context context;
    @NonNull
    public final String adUnitId;
    @Nullable
    public Handler timeoutHandler;
    @Nullable
    public Runnable timeoutTask;
    @Nullable
    public NormenexSASListener listener;
    @Nullable
    public String pageId;
    @Nullable
    public MNGStackHB stackHB;
    public int siteId;
    public long formatId;
    public long timeoutMs = 1100;

    public SmartBidder(MNGServer server, @NonNull Context context, @Nullable NormenexSASListener listener, @NonNull String adUnitId, boolean trackTiming) {
        this.context = context;
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.startTime = System.currentTimeMillis();
        this.trackTiming = trackTiming;
        if (server != null) {
            // The ids arrive as strings and go through MNGUtils.stringToInt. formatId is stored as
            // a long but parsed as an int.
            siteId = MNGUtils.stringToInt(server.getParameter().get("siteId"));
            pageId = server.getParameter().get("pageId");
            formatId = MNGUtils.stringToInt(server.getParameter().get("formatId"));
            // networkId is kept only as a local, for the configure call below.
            int networkId = MNGUtils.stringToInt(server.getParameter().get("networkId"));
            try {
                String timeoutMs = server.getParameter().get("timeoutms");
                if (timeoutMs != null) {
                    this.timeoutMs = Long.parseLong(timeoutMs);
                }
            } catch (Exception e) {
                this.timeoutMs = 1100;
            }
            if (this.trackTiming) {
                stackHB = new MNGStackHB("smartAdserverRtbHBinApp");
                stackHB.onStart(String.valueOf(this.timeoutMs));
            }
            this.timeoutHandler = new Handler(this.context.getMainLooper());
            this.timeoutTask = new SmartTimeoutTask(this);
            boolean idError = false;
            // A format id or site id of -1, or a null or empty pageId, blocks configuration. For
            // example, siteId 123, pageId "" and formatId 456 fail with "AdUnit Id NULL".
            if ((formatId == -1) || (siteId == -1) || (pageId == null) || pageId.isEmpty()) {
                AppUtils.log(0, "f", "Verify your Smart Ids");
                idError = true;
            }
            if (!idError) {
                // This configures the shared instance returned by getSharedInstance, not an object
                // owned by this bidder.
                SASConfiguration.getSharedInstance().configure(this.context, networkId);
            } else {
                fail("AdUnit Id NULL");
            }
        } else {
            fail("AdUnit Id NULL");
        }
    }

    /**
     * pending is cleared after the timeout is cancelled and the timing is recorded, but before the
     * listener runs. A listener that starts another end path therefore finds the request already
     * closed.
     */
    public final void fail(@NonNull String reason) {
        if (!pending) {
            return;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler = null;
            timeoutTask = null;
        }
        AppUtils.log(Log.VERBOSE, "Normenex Bidding", "Smart Fail - End Task In " + (System.currentTimeMillis() - startTime) / 1000f);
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
        pending = false;
        if (listener != null) {
            listener.failSmart(adUnitId, stackHB);
        }
        listener = null;
    }

    @NonNull
    public final String getSemantic(@NonNull MNGPreference trackingOption) {
        int start = trackingOption.getKeyword().indexOf("semantic=");
        String semantic = trackingOption.getKeyword().substring(start + 9);
        if (semantic != null && semantic.contains(";")) {
            int end = semantic.indexOf(";");
            semantic = semantic.substring(0, end);
        }
        return semantic;
    }

    /**
     * Has no effect once the request has ended, because every end path nulls timeoutHandler.
     */
    public final void startTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);
        }
    }
}
