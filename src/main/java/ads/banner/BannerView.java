/*
 * Hosts a refreshing banner ad: loadAd starts an AdRequestThread whose BannerRequestCallback
 * stores the response and posts a BannerViewAttacher, which swaps in a new AdContentView on the
 * main-looper handler. Events flow back through BannerAdListener and the notifier runnables to
 * adListener. A one-shot Timer, rearmed after each request finishes, runs RefreshTask to request
 * again; the visible flag, window visibility and ScreenStateReceiver decide whether that timer is
 * armed. destroy cancels the request and timer and clears the listener and response so late
 * notifiers and attachers do nothing.
 */
package ads.banner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.util.MNGAdSize;

import app.ads.sdk.core.base.BaseBannerView;
import ads.response.AdRequestThread;
import app.ads.sdk.core.common.AdTracker;
import app.ads.sdk.core.util.AdUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends BaseBannerView implements MNGAd {
    public static final int DEFAULT_VALUE = 0;
    private static final int SMALL_AD_MAX_WIDTH = 267;
    private static final int SMALL_AD_MAX_HEIGHT = 150;

    public MNGAdListener adListener;
    public MNGRequestAdResponse adResponse;
    public AdContentView contentView;
    public Handler handler;
    public Context context;
    public Timer refreshTimer;
    public AdTracker webView;
    public MNGAdSize adSize;
    public boolean visible;

    public BannerView(Context context, String placementId, MNGAdSize adSize) {
        super(context, placementId, adSize);
        this.context = context;
        this.adSize = adSize;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Sizes the banner to the response's dimensions, reusing existing layout params when present;
     * adResponse must be non-null, which BannerViewAttacher checks before calling.
     */
    public static void applyBannerSize(BannerView bannerView) {
        // Calculate width and height based on response
        int width = bannerView.getBannerWidth();
        int height = bannerView.getBannerHeight();

        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        bannerView.setLayoutParams(params);
    }

    /**
     * A stored height M of 0 becomes MATCH_PARENT (-1) so the banner fills its parent; any other
     * value goes through AdUtils.dpToPx.
     */
    private int getBannerHeight() {
        int height = adResponse.M;
        return height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) AdUtils.dpToPx(height, getContext());
    }

    /**
     * Same rule for width from N: with M = 0 and N = 320 the banner fills its parent's height and
     * gets dpToPx(320) as width.
     */
    private int getBannerWidth() {
        int width = adResponse.N;
        return width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) AdUtils.dpToPx(width, getContext());
    }

    private MNGRequestBuilder getBannerRequest() {
        SharedPreferences prefs = getContext().getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE);
        String adId = prefs.getString("banner_ad_id", "");

        MNGRequestBuilder request = new MNGRequestBuilder(
                getContext(),
                adUnitId,
                adId
        );

        // Each targeting value is copied only when set, so unset ones leave the builder's own
        // defaults.
        if (location != null) {
            request.e = location.getLatitude();
            request.d = location.getLongitude();
        }
        if (gender != null) {
            request.f = gender;
        }
        if (age != null) {
            request.b = age;
        }
        if (extraParam != null) {
            request.c = extraParam;
        }
        if (adSize != null) {
            request.o = adSize.getWidth();
            request.p = adSize.getHeight();
        }
        if (keywords != null) {
            request.r = keywords;
        }
        // Sizes of at least 267x150 get the extra request flags
        if (adSize != null && adSize.getWidth() >= SMALL_AD_MAX_WIDTH && adSize.getHeight() >= SMALL_AD_MAX_HEIGHT) {
            request.t = "2";
            request.s = true;
        }
        // a() runs only after every field above has been assigned.
        request.a();
        return request;
    }

    public final void requestAd(final boolean isRefresh) {
        // Any in-flight request is cancelled first, so requestTask holds only the latest thread;
        // isRefresh travels through the callback to decide whether loads and failures are
        // reported.
        if (requestTask != null) {
            requestTask.cancel();
        }
        requestTask = new AdRequestThread(getBannerRequest(), new BannerRequestCallback(this, isRefresh));
        requestTask.start();
    }

    public int getPreferredHeight() {
        // Returns M unconverted, unlike getBannerHeight: 0 stays 0 rather than becoming
        // MATCH_PARENT, and a null adResponse throws.
        return adResponse.M;
    }

    public final void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final void scheduleRefresh() {
        // Cancelling first keeps at most one pending timer, since visibility changes, screen
        // events and request results all reschedule.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (adResponse != null) {
            // Timer.schedule takes F as a delay in milliseconds, so 30000 fires RefreshTask after
            // about 30 seconds, while 0 or less leaves refresh off; the next timer is armed by
            // BannerRequestCallback once that request ends.
            int refreshInterval = adResponse.F;
            if (refreshInterval > 0) {
                TimerTask refreshTask = new RefreshTask();
                refreshTimer = new Timer();
                refreshTimer.schedule(refreshTask, refreshInterval);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is registered on each attach and unregistered on detach, pairing the two
        // calls.
        screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception is ignored so detaching still reaches super.
        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (Exception ignored) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // visible gates rescheduling in BannerRequestCallback and ScreenStateReceiver; INVISIBLE
        // and GONE both stop the timer.
        if (visibility == VISIBLE) {
            visible = true;
            scheduleRefresh();
        } else {
            visible = false;
            cancelRefresh();
        }
    }

    @Override
    public void loadAd() {
        requestAd(false);
    }

    @Override
    public void destroy() {
        // Destroying the content view first drops its listener, so its child views stop reporting
        // before the request and timer are cancelled.
        if (contentView != null) {
            contentView.destroy();
            contentView = null;
        }
        if (requestTask != null) {
            requestTask.cancel();
        }
        cancelRefresh();
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        adListener = null;
        adResponse = null;
    }

    public MNGAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(MNGAdListener listener) {
        adListener = listener;
    }

    public MNGRequestAdResponse getAdResponse() {
        return adResponse;
    }

    /**
     * Runs on the Timer's own thread, so requestAd is called off the main thread; its results
     * return through handler posts.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            requestAd(true);
        }
    }
}
