/*
 * Shows one MNG native ad at a time inside a FrameLayout and reloads it on a timer. loadAd keeps
 * the earlier displayable alive, then on the UI thread builds a new displayable, applies whichever
 * targeting values are set and starts the load. onAdLoaded removes the old container, destroys the
 * earlier displayable and wraps the new one in a NativeAdContainer, whose BannerEventHandler adds
 * the view and calls scheduleRefresh. RefreshTask calls loadAd again after refreshIntervalSeconds,
 * and attaching to or detaching from the window starts or stops that timer. Targeting setters only
 * affect loads started after them.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mngads.sdk.appsfire.MNGSashimiAdDisplayable;
import com.mngads.sdk.listener.MNGNativeAdListener;
import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.sdk.perf.util.MNGAdSize;

import app.ads.adapter.MngAdsNativeAdapter;
import app.ads.sdk.banner.listener.BannerEventListener;
import app.ad.nativeview.NativeAdView;
import app.ads.sdk.core.util.AdGender;
import app.ads.sdk.core.util.AdUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends FrameLayout {
    public static final int INITIAL_STATE = 0;

    /**
     * Every place that notifies this listener casts it to MngAdsNativeAdapter, so any other
     * implementation fails with ClassCastException.
     */
    public BannerEventListener listener;

    public Context context;

    /**
     * Displayable of the latest request; it is replaced inside the UI-thread runnable of each
     * loadAd.
     */
    public MNGSashimiAdDisplayable adDisplayable;

    /**
     * Null when no reload is pending; each scheduled reload gets its own one-shot Timer.
     */
    public Timer refreshTimer;

    public int backgroundColor = Color.WHITE;

    public boolean refreshAutomatically = true;

    /**
     * Set by the first loadAd; until then scheduleRefresh does nothing.
     */
    public boolean loaded;

    public String placementId;

    /**
     * Delay before the next reload, in seconds: 45 becomes a 45000 ms timer delay.
     */
    public int refreshIntervalSeconds = 45;

    public NativeAdContainer nativeAdContainer;

    public AdGender gender;

    public Location location;

    /**
     * Displayable kept alive while its replacement loads, since its ad may still be on screen;
     * cleared once a new ad loads.
     */
    public MNGSashimiAdDisplayable previousAdDisplayable;

    public String keyword;

    public String age;

    public MNGAdSize adSize;

    public void setHimonoListener(BannerEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(String placementId) {
        this.placementId = placementId;
        loaded = true;

        // Only one earlier displayable is kept alive. The one on screen survives until the new ad
        // loads. If the last load has not succeeded, previousAdDisplayable still holds the earlier
        // one, which may be on screen, so the unloaded one is destroyed instead.
        if (previousAdDisplayable != null) {
            adDisplayable.destroy();
        } else {
            previousAdDisplayable = adDisplayable;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adDisplayable = new MNGSashimiAdDisplayable(context, BannerView.this.placementId);
                adDisplayable.setNativeAdType(2);
                adDisplayable.setNativeAdListener(new MNGNativeAdListener() {
                    @Override
                    public void onAdLoaded(MNGNativeAd ad) {
                        // The old container's view and resources are released only once the new ad
                        // has loaded, so a failed load leaves the current banner showing.
                        if (nativeAdContainer != null) {
                            removeView(nativeAdContainer.adView);
                            nativeAdContainer.destroy();
                            nativeAdContainer = null;
                        }

                        if (previousAdDisplayable != null) {
                            previousAdDisplayable.destroy();
                            previousAdDisplayable = null;
                        }

                        MNGSashimiAdDisplayable displayable = adDisplayable;
                        // Releases any container already attached to this displayable before a new
                        // one replaces it.
                        if (displayable.nativeAdContainer != null) {
                            displayable.nativeAdContainer.destroy();
                        }
                        // Minimal style makes the container render in BANNER format.
                        NativeAdContainer container = new NativeAdContainer(displayable.context, displayable, adSize, NativeAdView.Style.Minimal);
                        displayable.nativeAdContainer = container;
                        nativeAdContainer = container;
                        BannerEventHandler eventHandler = new BannerEventHandler(BannerView.this);
                        container.eventListener = eventHandler;
                        // the container was ready before a listener was attached
                        if (container.pendingLoad) {
                            container.pendingLoad = false;
                            eventHandler.onBannerPresented(container);
                        }
                    }

                    @Override
                    public void onError(MNGNativeAd ad, Exception e) {
                        //ad failed to load
                        if (listener != null) {
                            ((MngAdsNativeAdapter) listener).bannerDidFail(e);
                        }
                    }

                    @Override
                    public void onAdClicked(MNGNativeAd ad) {
                    }
                });
                // Only values set before this point are applied, and they carry over to every
                // automatic reload.
                if (keyword != null) {
                    adDisplayable.setKeyWord(keyword);
                }
                
                if (gender != null) {
                    adDisplayable.setGender(gender);
                }
                
                if (location != null) {
                    adDisplayable.setLocation(location);
                }

                if (age != null) {
                    adDisplayable.setAge(age);
                }

                adDisplayable.loadAd();
            }
        });
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setGender(AdGender gender) {
        this.gender = gender;
    }

    public AdGender getGender() {
        return gender;
    }

    public BannerView(Context context, MNGAdSize adSize) {
        super(context);

        this.context = context;
        this.adSize = adSize;

        adDisplayable = null;
        previousAdDisplayable = null;
        listener = null;

        int width = (int) AdUtils.dpToPx(adSize.getWidth(), this.context);
        int height = (int) AdUtils.dpToPx(adSize.getHeight(), this.context);
        // In case of Fullwidth ad set the Width of the layout parent
        int widthParam = this.adSize.getWidth() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT
                : width;

        setLayoutParams(new LayoutParams(widthParam, height));
    }

    /**
     * Cancels any pending timer first, so at most one reload is queued. The TimerTask runs once,
     * and the next one is scheduled when the new ad is presented.
     */
    public void scheduleRefresh() {
        if (loaded && refreshAutomatically) {
            cancelRefresh();
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(), refreshIntervalSeconds * 1000);
        }
    }

    public void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarts the countdown only when an ad is already shown; a view attached before its
        // first ad waits for onBannerPresented.
        if (nativeAdContainer != null && refreshAutomatically) {
            scheduleRefresh();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the pending reload so a detached view does not keep requesting ads.
        cancelRefresh();

        super.onDetachedFromWindow();
    }

    /**
     * Runs on the Timer's background thread and reloads the same placement.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            loadAd(placementId);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setRefreshAutomatically(boolean refreshAutomatically) {
        // Acts only on a change, so repeating the same value does not restart a pending countdown;
        // enabling still waits for the first loadAd.
        if (this.refreshAutomatically != refreshAutomatically) {
            this.refreshAutomatically = refreshAutomatically;

            if (refreshAutomatically) {
                scheduleRefresh();
            } else {
                cancelRefresh();
            }
        }
    }
}
