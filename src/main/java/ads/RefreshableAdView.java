/*
 * A RelativeLayout that shows an initial content view, then periodically swaps in a newly loaded
 * banner or infeed ad. After attachment, a Handler posts refreshTask every refreshIntervalMs. The
 * task checks that the view is sufficiently visible and starts a request on currentFactory. A load
 * callback goes through replaceContent, which shows the new view, rotates factories and
 * reschedules; a failure callback only reschedules. Detaching cancels the timer and drops the
 * in-flight factory. destroy also nulls the handler, which turns scheduleRefresh into a no-op.
 */
package ads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInfeedListener;
import com.mngads.listener.MNGRefreshListener;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;

/**
 * This part of the Refreshable ad views family inherits from a RelativeLayout.
 * This type is made for displaying banners and infeed ads that refresh at a given interval.
 */
public class RefreshableAdView extends RelativeLayout implements MNGBannerListener, MNGInfeedListener
{
    public MNGBannerListener bannerListener;
    public MNGClickListener clickListener;
    public MNGRefreshListener refreshListener;

    public String placementId;

    /**
     * Not set by the constructor, so it stays false and the infeed path is taken unless the caller
     * sets it.
     */
    public boolean isBanner;
    /**
     * Converted from seconds, for example 30 becomes 30000. A value of 0 or less means
     * onAttachedToWindow never starts the timer.
     */
    public int refreshIntervalMs;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * view.
     */
    public Handler handler;
    public Runnable refreshTask;

    public MNGFrame frame;
    public MNGPreference preference;

    /**
     * Holds the factory whose request is in flight. It is kept after a failure and reused by the
     * next refresh.
     */
    public MNGAdsFactory currentFactory;
    /**
     * Holds the factory that produced the content currently shown. It is released only when that
     * content is replaced, or by destroy.
     */
    public MNGAdsFactory previousFactory;

    /**
     * Released and nulled on the first successful replacement; later replacements skip it.
     */
    public AdAdapter adapter;
    public View contentView;

    public Context context;

    public RefreshableAdView(Context context, final MNGFrame frame, final MNGPreference preference, String placementId, int refreshIntervalSec, final AdAdapter adapter, View contentView)
    {
        super(context);

        this.contentView = contentView;
        this.frame = frame;
        this.context = context;
        this.placementId = placementId;
        this.refreshIntervalMs = refreshIntervalSec * 1000;
        this.preference = preference;
        this.adapter = adapter;

        // setup the timer for our refresh events
        this.handler = new Handler();
        this.refreshTask = new Runnable()
        {
            @Override
            public void run()
            {
                // With a null placement id the task neither requests nor reschedules, so
                // refreshing stops for good.
                if (null != RefreshableAdView.this.placementId)
                {
                    Rect listBounds = new Rect();

                    // The visible part must be at least 30 by 30 pixels and at least 60% of the
                    // view's area. Example: a 300×250 view needs 45000 visible pixels, so 300×150
                    // passes and 300×149 does not. The threshold uses integer division.
                    boolean requestAds = MNGUtils.isScreenOn(getContext()) && isShown() && getGlobalVisibleRect(listBounds)
                            && listBounds.width() >= 30 && listBounds.height() >= 30
                            && listBounds.width() * listBounds.height() >= getWidth() * getHeight() * 6 / 10;

                    if(requestAds && null == currentFactory)
                    {
                        currentFactory = new MNGAdsFactory(RefreshableAdView.this.context);
                    }

                    if(requestAds)
                    {
                        currentFactory.setPlacementId(RefreshableAdView.this.placementId);
                        // The factory's refreshable setting is turned off; repeat requests come
                        // only from this view's handler.
                        currentFactory.setRefreshable(false);

                        currentFactory.setClickListener(clickListener);
                        if (isBanner)
                        {
                            currentFactory.setBannerListener(RefreshableAdView.this);

                            // A started request returns without rescheduling, because the load or
                            // fail callback schedules the next run. Only a request that could not
                            // start falls through.
                            if (currentFactory.createBanner(RefreshableAdView.this.frame, RefreshableAdView.this.preference))
                            {
                                return;
                            }
                        }
                        else
                        {
                            currentFactory.setInfeedListener(RefreshableAdView.this);

                            // A plain frame is replaced by an infeed frame of the same width and
                            // stored back, so the conversion happens only once.
                            if(!(RefreshableAdView.this.frame instanceof MAdvertiseInfeedFrame))
                            {
                                RefreshableAdView.this.frame = new MAdvertiseInfeedFrame(RefreshableAdView.this.frame.getWidth());
                            }

                            if(currentFactory.createInfeed((MAdvertiseInfeedFrame) RefreshableAdView.this.frame, RefreshableAdView.this.preference))
                            {
                                return;
                            }
                        }
                    }
                    //we will get here if its one of those conditions:
                    //a) device screen is off
                    //b) one of our top views is hidden so our view is not shown
                    //c) global visible rectangle not "true"
                    //d) global visible rectangle is too small
                    //e) global visible rectangle is less than 60% of total view size
                    //f) we failed in creating the banner/infeed
                    scheduleRefresh();
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The initial content is added only if it has no parent, since Android refuses to add a
        // view that already has one.
        if(this.contentView != null && contentView.getParent() == null)
        {
            addView(this.contentView);
        }
        if (this.refreshIntervalMs > 0)
        {
            this.scheduleRefresh();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Cancels the pending run, so a detached view stops requesting. Attaching again schedules
        // a fresh run.
        if (handler != null)
        {
            handler.removeCallbacks(refreshTask);
        }
        if (currentFactory != null)
        {
            // no longer visible, release the current factory; the next refresh makes a new one
            currentFactory.releaseMemory();
            currentFactory = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The null check lets replaceContent accept a null content view without error.
     */
    @Override
    public void addView(View child)
    {
        // null views are ignored
        if (child == null)
        {
            return;
        }
        super.addView(child);
    }

    /**
     * Removes this view from its parent and releases the refresh task and the factories.
     */
    public void destroy()
    {
        removeAllViews();
        ViewGroup viewParent = (ViewGroup) getParent();
        if (viewParent != null)
        {
            viewParent.removeView(this);
        }
        // Nulling the handler makes later scheduleRefresh calls, including those from callbacks
        // still in flight, do nothing.
        if (this.handler != null)
        {
            handler.removeCallbacks(refreshTask);
            this.handler = null;
        }
        if (currentFactory != null)
        {
            currentFactory.releaseMemory();
            currentFactory = null;
        }
        if (previousFactory != null)
        {
            previousFactory.releaseMemory();
            previousFactory = null;
        }
    }

    @Override
    public void bannerResize(MNGFrame frame)
    {
        if (bannerListener != null)
        {
            bannerListener.bannerResize(frame);
        }

    }

    /**
     * The method in charge of managing the refreshing scheduling.
     */
    public final void scheduleRefresh()
    {
        if (handler != null)
        {
            handler.postDelayed(refreshTask, refreshIntervalMs);
        }
    }

    @Override
    public void bannerDidLoad(final View bannerView, int heightDp)
    {
        // Notifies the listener only when the pixel height will change; the width is converted
        // from pixels to dp for the new frame.
        if (getHeight() != (int) MNGUtils.convertDpToPixel(heightDp, context) && this.bannerListener != null) {
            this.bannerListener.bannerResize(new MNGFrame((int) MNGUtils.convertPixelsToDp(getWidth(), context), heightDp));
        }
        // Requires the view to already have layout parameters, which it gets once added to a
        // parent.
        getLayoutParams().height = (int) MNGUtils.convertDpToPixel(heightDp, context);
        requestLayout();
        replaceContent(bannerView);
        if (refreshListener != null)
        {
            refreshListener.onRefreshSucceed();
        }

    }

    /**
     * Performs banner replacement, releases old adapter instance and schedules a new refresh
     */
    public final void replaceContent(View content)
    {
        // Order matters here. The old view is removed before the factory that produced it is
        // released. The factory behind the new view becomes previousFactory and stays alive while
        // its view is shown. currentFactory is cleared so the next run builds a new one.
        removeAllViews();
        contentView = content;
        addView(contentView);
        if(adapter != null) {
            adapter.releaseMemory();
            adapter = null;
        }
        if(previousFactory != null)
        {
            previousFactory.releaseMemory();
        }
        previousFactory = currentFactory;
        currentFactory = null;
        scheduleRefresh();
    }

    @Override
    public void bannerDidFail(Exception e)
    {
        // currentFactory is kept, so the next run retries with the same factory.
        scheduleRefresh();

        if (refreshListener != null)
        {
            refreshListener.onRefreshFailed(e);
        }
    }

    @Override
    public void infeedDidLoad(View infeedView, int heightDp)
    {
        // Unlike the banner path, the layout height is not changed here, and heightDp is unused.
        replaceContent(infeedView);

        if (refreshListener != null)
        {
            refreshListener.onRefreshSucceed();
        }

    }

    @Override
    public void infeedDidFail(Exception e)
    {
        scheduleRefresh();

        if (refreshListener != null)
        {
            refreshListener.onRefreshFailed(e);
        }
    }

    /*
     Listener setters
     */

    public void setClickListener(MNGClickListener listener)
    {
        // Read when each request is set up, so a change takes effect from the next refresh.
        clickListener = listener;
    }

    public void setRefreshListener(MNGRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
}
